/*
 * Payload for the non-real-time click event skillcard_edit_submit_click; it carries the same type
 * and card_id string pair as the other skill card editor events.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "skillcard_edit_submit_click",
        md_etype = LogType.Click,
        isRealTime = false
)
/**
 * desc: 技能资料编辑页提交点击回调
 */
public class TrackSkillCardEditSubmitClick implements ProguardKeep {
    /**
     * 技能类型
     */
    public String type;

    /**
     * 技能卡片id
     */
    public String card_id;
}

/*
 * Payload for the non-real-time click event skillcard_edit_exit_click, holding the skill type and
 * card id as strings that stay null unless the caller sets them.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "skillcard_edit_exit_click",
        md_etype = LogType.Click,
        isRealTime = false
)
/**
 * desc: 技能资料编辑页退出点击回调
 */
public class TrackSkillCardEditExitClick implements ProguardKeep {
    /**
     * 技能类型
     */
    public String type;

    /**
     * 技能卡片id
     */
    public String card_id;
}

/*
 * Payload for the Action-type event skillcard_edit_desc_edit, logged non-real-time; callers fill
 * in the type and card_id strings, which otherwise stay null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "skillcard_edit_desc_edit",
        md_etype = LogType.Action,
        isRealTime = false
)
/**
 * desc: 技能资料修改描述回调
 */
public class TrackSkillCardEditDestAction implements ProguardKeep {
    /**
     * 技能类型
     */
    public String type;

    /**
     * 技能卡片id
     */
    public String card_id;
}

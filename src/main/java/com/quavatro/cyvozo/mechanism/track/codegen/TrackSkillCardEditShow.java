/*
 * Payload for the Visit-type event skillcard_edit_show, logged non-real-time, with the skill type
 * and card id as string fields that default to null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "skillcard_edit_show",
        md_etype = LogType.Visit,
        isRealTime = false
)
/**
 * desc: 进入技能卡片编辑页回调
 */
public class TrackSkillCardEditShow implements ProguardKeep {
    /**
     * 技能类型
     */
    public String type;

    /**
     * 技能卡片id
     */
    public String card_id;
}

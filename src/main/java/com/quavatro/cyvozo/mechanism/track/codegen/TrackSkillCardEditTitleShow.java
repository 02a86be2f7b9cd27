/*
 * Payload for the Visit-type event skillcard_edit_title_show, logged non-real-time, carrying the
 * same type and card_id strings as the other editor events.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "skillcard_edit_title_show",
        md_etype = LogType.Visit,
        isRealTime = false
)
/**
 * desc: 编辑页cardTypeView展示次数
 */
public class TrackSkillCardEditTitleShow implements ProguardKeep {
    /**
     * 技能类型
     */
    public String type;

    /**
     * 技能卡片id
     */
    public String card_id;
}

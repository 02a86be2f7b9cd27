/*
 * Payload for the click event skillcard_edit_cert_click, logged non-real-time; its public type and
 * card_id strings are the event fields and stay null until a caller assigns them.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "skillcard_edit_cert_click",
        md_etype = LogType.Click,
        isRealTime = false
)
/**
 * desc: 技能资料添加证书tab点击回调
 */
public class TrackSkillCardEditAlbumAddClick implements ProguardKeep {

    /**
     * 技能类型
     */
    public String type;

    /**
     * 技能卡片id
     */
    public String card_id;
}

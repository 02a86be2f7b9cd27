/*
 * Declares the hall_invitation_card Visit event, sent without path info and not in real time, with
 * one link field.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 入驻引导卡片曝光次数
 */
@Track(
        md_eid = "hall_invitation_card",
        md_etype = LogType.Visit,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHallInvitationCard implements ProguardKeep {
    public String link = "";//接受说明，拒绝说明
}

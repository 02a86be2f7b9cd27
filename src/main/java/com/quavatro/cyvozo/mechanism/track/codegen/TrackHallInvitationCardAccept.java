/*
 * Declares the hall_invitation_card_accept Click event, sent without path info and not in real
 * time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 入驻引导卡片—-接受或拒绝点击次数
 */
@Track(
        md_eid = "hall_invitation_card_accept",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHallInvitationCardAccept implements ProguardKeep {
    /**
     * Typed String, so the codes noted below are stored as text.
     */
    public String link = "";
    //接受上传1，拒绝上传2
}

/*
 * Declares the hall_invitation_card_refuse Click event, sent without path info and not in real
 * time, with one link field.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
        md_eid = "hall_invitation_card_refuse",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHallInvitationCardRefuse implements ProguardKeep {
    public String link = "";
}

/*
 * Describes the meet_invite_send event, a non-real-time Click log pairing a room_topic with an
 * invite_uid, both starting as empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_invite_send", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetInviteSend implements ProguardKeep {
    public String room_topic = "";
    public String invite_uid = "";
}

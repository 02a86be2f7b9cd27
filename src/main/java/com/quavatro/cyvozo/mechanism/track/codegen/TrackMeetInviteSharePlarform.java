/*
 * Describes the meet_invite_share_plarform event as a non-real-time Click log carrying room_topic
 * and platform strings, both starting empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_invite_share_plarform", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetInviteSharePlarform implements ProguardKeep {
    public String room_topic = "";
    public String platform = "";
}

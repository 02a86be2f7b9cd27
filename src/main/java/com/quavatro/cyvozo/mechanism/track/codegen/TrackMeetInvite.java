/*
 * Describes the meet_invite event, a non-real-time Click log with one room_topic string that
 * defaults to empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_invite", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetInvite implements ProguardKeep {
    public String room_topic = "";
}

/*
 * Describes the meet_room_portrait event, a non-real-time Click log carrying room_id and
 * room_topic strings that both start empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_room_portrait", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetRoomPortrait implements ProguardKeep {
    public String room_id = "";
    public String room_topic = "";
}

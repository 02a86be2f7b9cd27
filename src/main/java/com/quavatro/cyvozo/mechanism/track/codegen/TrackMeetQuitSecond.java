/*
 * Describes the meet_quit_second event, a non-real-time Click log carrying room_id and button
 * strings that both start empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_quit_second", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetQuitSecond implements ProguardKeep {
    public String room_id = "";
    public String button = "";
}

/*
 * Describes the meet_user_quit event, a non-real-time Action log carrying result_tag, room_id and
 * pos strings, all starting empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_user_quit", md_etype = LogType.Action, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetUserQuit implements ProguardKeep {
    public String result_tag = "";
    public String room_id = "";
    public String pos = "";
}

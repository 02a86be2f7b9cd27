/*
 * Describes the meet_first_rob event, a non-real-time Click log carrying one room_id string that
 * starts empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_first_rob", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetFirstRob implements ProguardKeep {
    public String room_id = "";
}

/*
 * Describes the meet_click event, a non-real-time Click log whose single enter field starts as an
 * empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_click", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetClick implements ProguardKeep {
    public String enter = "";
}

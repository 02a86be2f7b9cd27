/*
 * Declares the meet_home_rob event as a non-real-time Click log without path info; the class has
 * no fields.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_home_rob", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetHomeRob implements ProguardKeep {
}

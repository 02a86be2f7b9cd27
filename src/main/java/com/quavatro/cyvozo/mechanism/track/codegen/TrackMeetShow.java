/*
 * Declares the meet_show event as a non-real-time Visit log without path info; the class has no
 * fields.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_show", md_etype = LogType.Visit, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetShow implements ProguardKeep {
}

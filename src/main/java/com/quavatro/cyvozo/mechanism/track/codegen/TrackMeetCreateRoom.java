/*
 * Declares the meet_create_room event as a non-real-time Click log; the class has no fields of its
 * own.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_create_room", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetCreateRoom implements ProguardKeep {
}

/*
 * Declares the Click event "uc_online" with no fields, flagged to carry no path info and not to be
 * real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Click, md_eid = "uc_online", isCarryPathInfo = false, isRealTime = false)
public class TrackUcOnline implements ProguardKeep {
}

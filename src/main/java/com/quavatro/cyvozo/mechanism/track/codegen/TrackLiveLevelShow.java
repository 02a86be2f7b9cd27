/*
 * Declares the visit event live_level_show, which has no payload fields and is logged without path
 * info and not in real time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_level_show", md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveLevelShow implements ProguardKeep {

}

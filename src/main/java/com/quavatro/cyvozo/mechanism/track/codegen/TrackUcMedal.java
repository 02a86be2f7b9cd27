/*
 * Declares the Visit event "uc_medal" with no fields, flagged to carry no path info and not to be
 * real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Visit, md_eid = "uc_medal", isCarryPathInfo = false, isRealTime = false)
public class TrackUcMedal implements ProguardKeep {
}

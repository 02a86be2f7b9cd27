/*
 * Declares the Visit event "user_footprint", whose single obj_uid field starts as an empty string;
 * it carries no path info and is not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Visit, md_eid = "user_footprint", isCarryPathInfo = false, isRealTime = false)
public class TrackUserFootprint implements ProguardKeep {
    public String obj_uid = "";
}

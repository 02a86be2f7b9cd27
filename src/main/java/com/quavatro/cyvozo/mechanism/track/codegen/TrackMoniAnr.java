/*
 * Describes the moni_anr event, a real-time Quality log with one stack string that starts empty
 * rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "moni_anr", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackMoniAnr implements ProguardKeep {
    public String stack = "";
}

/*
 * Describes the moni_core_func event, a Quality log that is not real-time, with one debug string
 * that starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "moni_core_func", md_etype = LogType.Quality, isRealTime = false, isCarryPathInfo = false)
public class TrackMoniCoreFunc implements ProguardKeep {
    public String debug = "";
}

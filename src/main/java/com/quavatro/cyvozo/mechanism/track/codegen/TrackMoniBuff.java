/*
 * Describes the moni_buff event, a real-time Quality log with page and intervals fields, both held
 * as strings that start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "moni_buff", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackMoniBuff implements ProguardKeep {
    public String page = "";
    public String intervals = "";
}

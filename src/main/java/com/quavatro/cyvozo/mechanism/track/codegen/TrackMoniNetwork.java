/*
 * Describes the moni_network event, a non-real-time Quality log whose start_time, end_time and
 * net_infos fields are all strings that start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "moni_network", md_etype = LogType.Quality, isRealTime = false, isCarryPathInfo = false)
public class TrackMoniNetwork implements ProguardKeep {
    public String start_time = "";
    public String end_time = "";
    public String net_infos = "";
}

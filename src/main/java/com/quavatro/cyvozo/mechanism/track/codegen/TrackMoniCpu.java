/*
 * Describes the moni_cpu event, a real-time Quality log whose core, max_temperature,
 * min_temperature, page, is_back and rate fields are all strings, so numeric or flag values must
 * be turned into text first.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "moni_cpu", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackMoniCpu implements ProguardKeep {
    public String core = "";
    public String max_temperature = "";
    public String min_temperature = "";
    public String page = "";
    public String is_back = "";
    public String rate = "";
}

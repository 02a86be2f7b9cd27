/*
 * Declares the Click event "wolf_search", whose single word field holds the search term and starts
 * empty; it carries no path info and is not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Click, md_eid = "wolf_search", isCarryPathInfo = false, isRealTime = false)
public class TrackWolfSearch implements ProguardKeep {
    public String word = "";//搜索词
}

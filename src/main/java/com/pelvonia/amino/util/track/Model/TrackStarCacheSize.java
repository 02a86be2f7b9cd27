/*
 * Holds the single field of the "star_cache_size" Action event, flagged neither real-time nor
 * carrying path info.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_cache_size", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackStarCacheSize implements ProguardKeep {
    /**
     * A size in kilobytes, kept as a string that starts as "".
     */
    public String cache_size_KB = "";

}

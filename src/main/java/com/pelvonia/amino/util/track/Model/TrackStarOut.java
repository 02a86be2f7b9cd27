/*
 * Holds the "star_out" Visit event, flagged to carry path info but not real-time; it pairs with
 * TrackStarIn.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_out", md_etype = LogType.Visit, isCarryPathInfo = true, isRealTime = false)
public class TrackStarOut implements ProguardKeep {
    /**
     * Starts as "", the value sent if the caller never sets it.
     */
    public String event_key = "";

}

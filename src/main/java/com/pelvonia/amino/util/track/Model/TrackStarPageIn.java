/*
 * Holds the "star_page_in" Visit event, flagged to carry path info but not real-time. It has the
 * same two fields as TrackStarPageOut.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_page_in", md_etype = LogType.Visit, isCarryPathInfo = true, isRealTime = false)
public class TrackStarPageIn implements ProguardKeep {
    public String tab_key = "";
    public String event_id = "";

}

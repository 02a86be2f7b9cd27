/*
 * Holds the fields of the "star_feed_show" Action event, flagged neither real-time nor carrying
 * path info. Its fields match TrackStarFeedClick's, so one set of values can fill both.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_feed_show", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackStarFeedShow implements ProguardKeep {
    public String tab_key = "";
    public String thread_id = "";
    public String thread_uid = "";
    public String token = "";
    public String pos = "";
    public String thread_type = "";
    public String vid = "";

}

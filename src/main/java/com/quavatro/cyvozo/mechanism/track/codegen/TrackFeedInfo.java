/*
 * Holds the three text fields of the feed_info Visit record; each starts empty rather than null,
 * and no path info is carried.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_info", md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedInfo implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String enter = "";
}

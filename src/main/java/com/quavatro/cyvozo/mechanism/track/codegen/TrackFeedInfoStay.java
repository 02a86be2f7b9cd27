/*
 * Holds the feed_info_stay Action record, tagged to carry path info and as real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_info_stay", md_etype = LogType.Action, isCarryPathInfo = true, isRealTime = true)
public class TrackFeedInfoStay implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    /**
     * Kept as text, so a stay of 2.5 seconds is set as "2500".
     */
    public String duration_ms = "";
    public String type = "";
    public String token = "";
    public String enter = "";
    public String pos = "";
}

/*
 * Holds the feed_info_show Action record, tagged real-time but without path info; with no declared
 * constructor or methods, callers fill the public fields directly.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_info_show", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = true)
public class TrackFeedInfoShow implements ProguardKeep {
    public String tab_key = "";
    public String feed_id = "";
    public String feed_uid = "";
    public String pos = "";
    public String token = "";
    public String type = "";
    public String rec_reason = "";
}

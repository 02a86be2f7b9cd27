/*
 * Holds topic_id and type text for the feed_new_auto_show Visit record, tagged without path info
 * and not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_new_auto_show", md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedNewAutoShow implements ProguardKeep {
    public String topic_id = "";
    public String type = "";
}

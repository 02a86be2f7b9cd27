/*
 * Holds only the feed_id text for the feed_info_like Click record, tagged without path info and
 * not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_info_like", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedInfoLike implements ProguardKeep {
    public String feed_id = "";
}

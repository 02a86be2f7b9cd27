/*
 * Holds only the action text for the feed_info_stop Click record, tagged without path info and not
 * real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_info_stop", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedInfoStop implements ProguardKeep {
    public String action = "";
}

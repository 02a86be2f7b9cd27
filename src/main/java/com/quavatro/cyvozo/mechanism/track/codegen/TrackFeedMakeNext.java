/*
 * Holds only make_stage for the feed_make_next Click record, tagged without path info and not
 * real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_make_next", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedMakeNext implements ProguardKeep {
    public String make_stage = "";
}

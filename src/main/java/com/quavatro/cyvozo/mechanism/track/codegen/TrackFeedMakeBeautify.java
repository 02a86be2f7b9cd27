/*
 * Holds only make_stage for the feed_make_beautify Click record, the field starting as an empty
 * string rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_make_beautify", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedMakeBeautify implements ProguardKeep {
    public String make_stage = "";
}

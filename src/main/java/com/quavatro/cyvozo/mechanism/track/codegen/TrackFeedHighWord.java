/*
 * Holds the make_stage text for the feed_high_word Click event, tagged without path info and not
 * real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_high_word", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedHighWord implements ProguardKeep {
    public String make_stage = "";
}

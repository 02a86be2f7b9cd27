/*
 * Holds make_stage and type text for the feed_make_sound Click record, tagged without path info
 * and not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_make_sound", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedMakeSound implements ProguardKeep {
    public String make_stage = "";
    public String type = "";
}

/*
 * Holds make_stage and tab_key text for the feed_make_animation Click record, with no path info
 * and no real-time flag.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_make_animation", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedMakeAnimation implements ProguardKeep {
    public String make_stage = "";
    public String tab_key = "";
}

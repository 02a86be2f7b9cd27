/*
 * Holds only make_stage for the feed_make_beauty Click record, an event id distinct from
 * feed_make_beautify despite the same field.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_make_beauty", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedMakeBeauty implements ProguardKeep {
    public String make_stage = "";
}

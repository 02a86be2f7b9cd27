/*
 * Holds feed_id and feed_uid text for the feed_merge Click record, tagged without path info and
 * not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_merge", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedMerge implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
}

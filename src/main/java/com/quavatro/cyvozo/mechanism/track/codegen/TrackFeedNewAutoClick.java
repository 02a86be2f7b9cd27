/*
 * Holds only topic_id for the feed_new_auto_click Click record, tagged without path info and not
 * real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_new_auto_click", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedNewAutoClick implements ProguardKeep {
    public String topic_id = "";
}

/*
 * Declares the feed_new_hot_topic_visit Visit record with no fields, so only its annotation values
 * describe the event.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "feed_new_hot_topic_visit", md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackFeedNewHotTopicVisit implements ProguardKeep {
}

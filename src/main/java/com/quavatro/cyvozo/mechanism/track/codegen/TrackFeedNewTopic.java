/*
 * Fields for a feed_new_topic event, which @Track tags as a LogType.Visit entry that is not
 * real-time and carries path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 话题进入上报
@Track(md_eid = "feed_new_topic", md_etype = LogType.Visit, isRealTime = false, isCarryPathInfo = true)
public class TrackFeedNewTopic implements ProguardKeep {
    public String topic_id = "";
    public String enter = "";
}

/*
 * Fields for a feed_new_topic_list event, a Click log that is not real-time and has no path info.
 * It has one String field, type.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 列表话题列表点击上报
@Track(md_eid = "feed_new_topic_list", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedNewTopicList implements ProguardKeep {
    public String type = "";
}

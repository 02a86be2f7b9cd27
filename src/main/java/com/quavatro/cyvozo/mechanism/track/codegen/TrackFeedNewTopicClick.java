/*
 * Fields for a feed_new_topic_click event: a Click log that is not real-time and carries path
 * info. It names the topic, the feed and feed_uid.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 列表话题点击上报
@Track(md_eid = "feed_new_topic_click", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = true)
public class TrackFeedNewTopicClick implements ProguardKeep {
    public String topic_id = "";
    public String feed_id = "";
    public String feed_uid = "";
}

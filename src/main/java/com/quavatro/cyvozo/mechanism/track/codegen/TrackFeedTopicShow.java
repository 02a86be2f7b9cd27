/*
 * Fields for a feed_topic_show event, a LogType.Action entry that is not real-time and has no path
 * info. Like TrackFeedShow, it holds a list of Info entries with a shared duration_ms and tab_key.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

// 话题圈列表item展示上报
@Track(md_eid = "feed_topic_show", md_etype = LogType.Action, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedTopicShow implements ProguardKeep {
    /**
     * Starts as null rather than as an empty list.
     */
    public List<Info> infos = null;
    public String duration_ms = "";
    public String tab_key = "";

    /**
     * One element of infos, adding topic_pos alongside pos so that a position can be given for
     * both the topic and the feed.
     */
    public static class Info implements ProguardKeep {
        public String feed_id = "";
        public String feed_uid = "";
        public String topic_id = "";
        public String topic_pos = "";
        public String pos = "";
        public String token = "";
    }
}

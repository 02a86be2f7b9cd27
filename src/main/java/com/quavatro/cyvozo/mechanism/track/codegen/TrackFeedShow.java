/*
 * Fields for a feed_show event, a LogType.Action entry that is not real-time and has no path info.
 * One event holds a list of Info entries, one per feed, together with a shared duration_ms and
 * tab_key.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(md_eid = "feed_show", md_etype = LogType.Action, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedShow implements ProguardKeep {

    /**
     * Starts as null, not as an empty list, so readers must allow for an unset list.
     */
    public List<Info> infos = null;
    public String duration_ms = "";
    public String tab_key = "";

    /**
     * One element of infos, describing a single feed by its ids, pos, token, topic_id, distance,
     * type and action_id. Each is a String that starts empty.
     */
    public static class Info implements ProguardKeep {
        public String feed_id = "";
        public String feed_uid = "";
        public String pos = "";
        public String token = "";
        public String topic_id = "";
        public String distance = "";
        public String type = "";// 视频/图片等等
        public String action_id = "";// 进入的id。
    }
}

/*
 * Fields for a feed_pub_features event, which @Track tags as LogType.Action, not real-time and
 * without path info. Flat String fields describe the publish, and a list of nested Info entries
 * holds per-entry settings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

// Feed发布视频功能使用情况上报
@Track(md_eid = "feed_pub_features", md_etype = LogType.Action, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedPubFeatures implements ProguardKeep {
    public String status = "";
    public String feed_id = "";
    public String type = "";
    public String source = "";
    public String music = "";
    public String is_cover = "";
    public String is_tape = "";
    public String is_save = "";
    public String is_cut = "";
    public String order = "";
    /**
     * Unlike the String fields, infos starts as null rather than empty, so code that reads it must
     * allow for no list having been set.
     */
    public List<Info> infos = null;

    /**
     * Nested entry type for infos. It holds five Strings, all starting empty, and implements
     * ProguardKeep like the outer class.
     */
    public static class Info implements ProguardKeep {
        public String is_adjust = "";
        public String beauty = "";
        public String filter = "";
        public String speed = "";
        public String voice = "";
    }
}

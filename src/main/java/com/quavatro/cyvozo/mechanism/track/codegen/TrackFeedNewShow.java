/*
 * Holds a batched feed_new_show Action record, tagged real-time without path info: one shared
 * duration and tab_key plus a list of per-item Info entries.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(md_eid = "feed_new_show", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = true)
public class TrackFeedNewShow implements ProguardKeep {
    /**
     * Starts as null, unlike the string fields, so a list must be assigned before entries can be
     * added.
     */
    public List<Info> infos = null;
    public String duration_ms = "";
    public String tab_key = "";

    public static class Info implements ProguardKeep {
        public String feed_id = "";
        public String feed_uid = "";
        public String pos = "";
        public String token = "";
        public String is_live = "";
        public String type = "";
    }
}

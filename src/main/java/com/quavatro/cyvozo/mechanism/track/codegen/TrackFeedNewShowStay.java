/*
 * Holds a batched feed_new_show_stay Action record, tagged real-time without path info: one stay
 * duration and tab_key shared by a list of Info entries.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(md_eid = "feed_new_show_stay", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = true)
public class TrackFeedNewShowStay implements ProguardKeep {
    /**
     * Starts as null, so callers assign a list before adding entries.
     */
    public List<Info> infos = null;
    public String stay_duration_ms = "";
    public String tab_key = "";

    /**
     * Same per-item fields as TrackFeedNewShow.Info except is_live.
     */
    public static class Info implements ProguardKeep {
        public String feed_id = "";
        public String feed_uid = "";
        public String pos = "";
        public String token = "";
        public String type = "";
    }
}

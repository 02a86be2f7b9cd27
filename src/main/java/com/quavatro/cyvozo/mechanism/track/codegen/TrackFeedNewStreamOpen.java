/*
 * Fields for a feed_new_stream_open event, which @Track tags as real-time Quality without path
 * info. It has the buff event's fields plus status, errmsg and is_preloaded, all Strings that
 * start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 直播播放打开上报
@Track(md_eid = "feed_new_stream_open", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackFeedNewStreamOpen implements ProguardKeep {
    public String feed_id = "";
    public String status = "";
    public String errmsg = "";
    public String duration_ms = "";
    public String source = "";
    public String url = "";
    public String speed = "";
    public String fsize = "";
    public String server_ip = "";
    public String bit_rate = "";
    public String feed_duration_ms = "";
    /**
     * is_preloaded is a String like the rest, so a flag is stored as text rather than as a
     * boolean.
     */
    public String is_preloaded = "";
}

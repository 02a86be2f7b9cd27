/*
 * Fields for a feed_new_stream_buff event, which @Track tags as LogType.Quality, real-time and
 * without path info. Each field is a public String that starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 直播buff播放上报
@Track(md_eid = "feed_new_stream_buff", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackFeedNewStreamBuff implements ProguardKeep {
    public String feed_id = "";
    /**
     * Numbers are stored as text, so a 1500 ms wait is written as "1500". A field left unset stays
     * "" rather than null.
     */
    public String duration_ms = "";
    public String source = "";
    public String url = "";
    public String speed = "";
    public String fsize = "";
    public String server_ip = "";
    public String bit_rate = "";
    public String feed_duration_ms = "";
}

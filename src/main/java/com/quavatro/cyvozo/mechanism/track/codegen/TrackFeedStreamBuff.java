/*
 * Fields for a feed_stream_buff event, a real-time Quality log without path info. It has the same
 * fields as TrackFeedNewStreamBuff plus feed_uid and load_type.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// Feed播放buff上报
@Track(md_eid = "feed_stream_buff", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackFeedStreamBuff implements ProguardKeep {
    public String feed_uid = "";
    public String feed_id = "";
    public String duration_ms = "";
    public String source = "";
    public String url = "";
    public String speed = "";
    public String fsize = "";
    public String load_type = "";
    public String server_ip = "";
    public String bit_rate = "";
    public String feed_duration_ms = "";
}

/*
 * Fields for a feed_stream_download event, a real-time Quality log without path info. It has the
 * same thirteen String fields as TrackFeedStreamOpen, listed with duration_ms after url.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// Feed播放下载上报
@Track(md_eid = "feed_stream_download", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackFeedStreamDownload implements ProguardKeep {
    public String feed_uid = "";
    public String feed_id = "";
    public String status = "";
    public String errmsg = "";
    public String source = "";
    public String url = "";
    public String duration_ms = "";
    public String speed = "";
    public String fsize = "";
    public String load_type = "";
    public String server_ip = "";
    public String bit_rate = "";
    public String feed_duration_ms = "";
}

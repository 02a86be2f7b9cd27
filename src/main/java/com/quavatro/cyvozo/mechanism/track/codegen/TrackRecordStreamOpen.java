/*
 * Quality event payload, marked real-time, for opening a recorded stream. It records the live id,
 * how long the open took, success or failure, the CDN domain, the server IP and whether the stream
 * is audio or video.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 录播打开视频
 */
@Track(md_etype = LogType.Quality, md_eid = "record_stream_open", isRealTime = true, isCarryPathInfo = false)
public class TrackRecordStreamOpen implements ProguardKeep {
    public String live_id = "";

    /**
     * Milliseconds, unlike duration_s in the replay quit event.
     */
    public String duration_ms = "";     //耗时
    public String status = "";          //  0:success;1:failed
    public String domain = "";          //cdn域名
    public String server_ip = "";
    public String type = "";            //1:音频/2:视频
}

/*
 * Fields for a feed_new_stream_upload event: a real-time Quality log without path info. It holds
 * status, errmsg, url, fsize, duration_ms, source and media_type as Strings that start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 直播上传上报
@Track(md_eid = "feed_new_stream_upload", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackFeedNewStreamUpload implements ProguardKeep {
    public String status = "";
    public String errmsg = "";
    public String url = "";
    public String fsize = "";
    public String duration_ms = "";
    public String source = "";
    public String media_type = "";
}

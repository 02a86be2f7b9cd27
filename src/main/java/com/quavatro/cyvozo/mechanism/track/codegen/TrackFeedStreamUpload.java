/*
 * Fields for a feed_stream_upload event, a real-time Quality log without path info. It records the
 * upload's status, url, size, timing, speed and server_ip.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// Feed上传上报
@Track(md_eid = "feed_stream_upload", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackFeedStreamUpload implements ProguardKeep {
    public String feed_uid = "";
    public String status = "";
    public String errmsg = "";
    public String type = "";
    public String url = "";
    public String fsize = "";
    public String duration_ms = "";
    public String source = "";
    public String speed = "";
    public String server_ip = "";

    /**
     * bit_rate, hight and width each have a raw_ counterpart below, giving two sets of the same
     * three fields. All six are Strings.
     */
    public String bit_rate = "";
    public String hight = "";
    public String width = "";
    public String raw_bit_rate = "";
    public String raw_hight = "";
    public String raw_width = "";
}

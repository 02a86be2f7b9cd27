/*
 * Fields for a feed_request event, a Quality log that, unlike the stream events, is not real-time.
 * It holds url_key, url, errcode, errmsg, duration_ms and custom as Strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// Feed请求上报
@Track(md_eid = "feed_request", md_etype = LogType.Quality, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedRequest implements ProguardKeep {
    public String url_key = "";
    public String url = "";
    public String errcode = "";
    public String errmsg = "";
    public String duration_ms = "";
    public String custom = "";
}

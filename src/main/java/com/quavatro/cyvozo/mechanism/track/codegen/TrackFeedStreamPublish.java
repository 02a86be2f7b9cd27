/*
 * Fields for a feed_stream_publish event, a Quality log that is not real-time and has no path
 * info. It holds status, errmsg, feed_id, type and source.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 发布状态上报
@Track(md_eid = "feed_stream_publish", md_etype = LogType.Quality, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedStreamPublish implements ProguardKeep {
    public String status = "";
    public String errmsg = "";
    public String feed_id = "";
    public String type = "";
    public String source = "";
}

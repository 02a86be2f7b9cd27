/*
 * Fields for a feed_new_stream_error event: a real-time Quality log without path info that holds
 * the feed id, url and errmsg as Strings that start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 直播播放异常上报
@Track(md_eid = "feed_new_stream_error", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackFeedNewStreamError implements ProguardKeep {
    public String feed_id = "";
    public String url = "";
    public String errmsg = "";
}

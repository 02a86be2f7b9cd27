/*
 * Fields for a feed_related event, a Click log that is not real-time and has no path info. It
 * holds feed_id and feed_uid.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 视频关联点击上报
@Track(md_eid = "feed_related", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedRelated implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
}

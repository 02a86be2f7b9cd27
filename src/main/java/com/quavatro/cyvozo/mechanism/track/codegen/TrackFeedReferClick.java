/*
 * Fields for a feed_refer_click event, a Click log that is not real-time and has no path info. It
 * holds feed_id and feed_uid.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 视频存疑点击上报
@Track(md_eid = "feed_refer_click", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedReferClick implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
}

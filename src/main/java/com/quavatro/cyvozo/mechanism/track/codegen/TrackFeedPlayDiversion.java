/*
 * Fields for a feed_play_diversion event, a Click log that is not real-time and has no path info.
 * It holds feed_id, feed_uid and button as Strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// Feed详情播放页tab导流点击上报
@Track(md_eid = "feed_play_diversion", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedPlayDiversion implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String button = "";
}

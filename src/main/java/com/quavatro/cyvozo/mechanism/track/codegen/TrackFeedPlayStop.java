/*
 * Fields for a feed_play_stop event, a Click log that is not real-time and has no path info. Its
 * one field is action.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 播放暂停/恢复上报
@Track(md_eid = "feed_play_stop", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedPlayStop implements ProguardKeep {
    public String action = "";
}

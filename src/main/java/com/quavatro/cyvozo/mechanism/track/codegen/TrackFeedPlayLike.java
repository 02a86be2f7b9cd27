/*
 * Fields for a feed_play_like event, a Click log that is not real-time and carries path info. It
 * holds the feed, feed_uid and action.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 点赞上报
@Track(md_eid = "feed_play_like", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = true)
public class TrackFeedPlayLike implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String action = "";
}

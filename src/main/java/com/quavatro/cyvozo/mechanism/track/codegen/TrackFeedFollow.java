/*
 * Payload for feed_follow, a Click log that is not real-time and has no path info; feed_id and
 * feed_uid default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    Feed关注按钮点击
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_follow", md_etype = LogType.Click)
public class TrackFeedFollow implements ProguardKeep {

    public String feed_id = "";
    public String feed_uid = "";
}

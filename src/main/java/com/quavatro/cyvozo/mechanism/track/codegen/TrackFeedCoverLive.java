/*
 * Payload for feed_cover_live, a Click log that is not real-time and has no path info; enter
 * starts as an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    开灵动时选择封面上播
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_cover_live", md_etype = LogType.Click)
public class TrackFeedCoverLive implements ProguardKeep {

    public String enter = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：进入关注feed页
 */
@Track(md_eid = "hall_follow_feed", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Visit)
public class TrackHallFollowFeed implements ProguardKeep {
}

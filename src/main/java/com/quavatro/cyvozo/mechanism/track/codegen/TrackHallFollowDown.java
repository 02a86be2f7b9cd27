package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：点击下拉刷新
 */
@Track(md_eid = "hall_follow_down", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackHallFollowDown implements ProguardKeep {
}

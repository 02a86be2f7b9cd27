package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：下拉刷新触发
 */
@Track(md_eid = "hall_follow_down_click", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackHallFollowDownClick implements ProguardKeep {
}

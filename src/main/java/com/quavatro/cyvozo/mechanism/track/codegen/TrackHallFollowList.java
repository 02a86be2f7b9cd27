package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：点击关注列表
 */
@Track(md_eid = "hall_follow_list", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackHallFollowList implements ProguardKeep {
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：打开推送开关
 */
@Track(md_eid = "hall_follow_push", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackHallFollowPush implements ProguardKeep {
}

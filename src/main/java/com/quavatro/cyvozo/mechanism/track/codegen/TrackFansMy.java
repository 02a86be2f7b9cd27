package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    分享粉丝卡
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "fans_my", md_etype = LogType.Click)
public class TrackFansMy implements ProguardKeep {

}

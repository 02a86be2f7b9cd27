package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 个人主页背包入口
 */

@Track(md_etype = LogType.Click, md_eid = "uc_bag", isCarryPathInfo = false, isRealTime = false)
public class TrackUcBag implements ProguardKeep {

}

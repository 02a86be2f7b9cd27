package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_bag
 * <p>
 * 直播间 背包余额不足弹窗
 */
@Track(md_eid = "live_bag", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveBag implements ProguardKeep {

}

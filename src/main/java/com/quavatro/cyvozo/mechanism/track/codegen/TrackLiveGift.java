package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_gift
 * <p>
 * 直播间 点击礼物
 */
@Track(md_eid = "live_gift", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveGift implements ProguardKeep {

}

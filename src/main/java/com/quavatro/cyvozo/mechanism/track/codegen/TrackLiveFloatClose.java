package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_float_close
 * <p>
 * 直播间 [下播浮层-取消]点击事件流
 */
@Track(md_eid = "live_float_close", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveFloatClose implements ProguardKeep {
}

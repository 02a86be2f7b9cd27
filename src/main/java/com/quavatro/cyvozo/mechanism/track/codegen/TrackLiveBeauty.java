package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_beauty
 * <p>
 * 直播间 美颜
 */
@Track(md_eid = "live_beauty", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveBeauty implements ProguardKeep {

}

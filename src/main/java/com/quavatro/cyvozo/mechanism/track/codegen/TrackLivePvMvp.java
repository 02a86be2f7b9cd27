package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 直播间参团mvp埋点
 */
@Track(md_eid = "live_pv_mvp",md_etype = LogType.Visit,isCarryPathInfo = false,isRealTime = false)
public class TrackLivePvMvp implements ProguardKeep {

    
}

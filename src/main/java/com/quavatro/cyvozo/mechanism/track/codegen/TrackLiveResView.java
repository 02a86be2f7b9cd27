package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 资源广告曝光
 */
@Track(md_eid = "live_res_view", md_etype = LogType.Visit,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveResView implements ProguardKeep {

    
}

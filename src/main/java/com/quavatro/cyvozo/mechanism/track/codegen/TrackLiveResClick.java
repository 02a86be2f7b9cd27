package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 资源广告点击
 */
@Track(md_eid = "live_res_click", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveResClick implements ProguardKeep {

    
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_function_center
 * <p>
 * 直播间 功能页面 曝光
 */
@Track(md_eid = "live_function_center", md_etype = LogType.Visit, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveFunctionCenter implements ProguardKeep {


    /**
     * 直播间id
     */
    public String live_id = "";


}

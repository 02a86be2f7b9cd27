package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 直播间---iOS点击直播间顶部字体计数，非iOS平台忽略
 */
@Track(md_eid = "live_font", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveFont implements ProguardKeep {

    /**
     * 直播间id
     */
    public String live_id = "";
}

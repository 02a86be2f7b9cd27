package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_blind_info
 * <p>
 * 直播间 陌生人压屏填写信息
 */
@Track(md_eid = "live_blind_info", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveBlindInfo implements ProguardKeep {

    /**
     * 直播间id、房间id、直播数据库id、Liveid
     */
    public String live_id = "";


}

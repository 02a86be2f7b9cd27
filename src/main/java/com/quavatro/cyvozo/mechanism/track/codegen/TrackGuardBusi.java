package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：守护商店曝光
 */
@Track(md_eid = "guard_busi", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Visit)
public class TrackGuardBusi implements ProguardKeep {
    /**
     * 备注：直播间，照片墙个人主页点击守护商店
     */
    public String enter = "";
    /**
     * 备注：直播房间类型，中文
     */
    public String live_type = "";
}

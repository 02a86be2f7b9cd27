package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：守护列表购买点击
 */
@Track(md_eid = "guard_list_buy", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackGuardListBuy implements ProguardKeep {
    /**
     * 备注：购买守护
     */
    public String button = "";
}

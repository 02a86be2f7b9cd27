package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_gift_contribution
 * <p>
 * 贡献榜点击守护页
 */
@Track(md_eid = "live_gift_contribution", md_etype = LogType.Visit, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveGiftContribution implements ProguardKeep {

    /**
     * 直播间id
     */
    public String obj_id = "";
}

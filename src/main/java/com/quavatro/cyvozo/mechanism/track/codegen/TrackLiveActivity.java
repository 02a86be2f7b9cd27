package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * <p>
 * 直播间---活动入口
 */
@Track(md_eid = "live_activity", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveActivity implements ProguardKeep {

    /**
     * 活动ID
     */
    public String act_id = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * <p>
 * 直播间---活动详情h5
 */
@Track(md_eid = "live_activity_detail", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveActivityDetail implements ProguardKeep {

    /**
     * 活动跳转的url
     */
    public String url = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：点击关注页活动标记
 */
@Track(md_eid = "hall_activity_icon", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackHallActivityIcon implements ProguardKeep {
    /**
     * 备注：URL
     */
    public String url = "";
}

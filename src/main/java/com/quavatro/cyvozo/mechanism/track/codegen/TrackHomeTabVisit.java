package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 首页tab访问
 */
@Track(md_eid = "home_tab_visit", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Visit)
public class TrackHomeTabVisit implements ProguardKeep {
    /**
     * 首页tab的tab_key
     */
    public String tab_key = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    首页城市tab筛选Select
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "city_tab_filter", md_etype = LogType.Click)
public class TrackCityTabFilter implements ProguardKeep {

}

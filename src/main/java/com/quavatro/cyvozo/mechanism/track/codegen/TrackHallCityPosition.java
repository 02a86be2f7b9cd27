package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：落地页点击定位顶部标签
 */
@Track(md_eid = "hall_city_position", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackHallCityPosition implements ProguardKeep {
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：点击落地页运势-滑动
 */
@Track(md_eid = "hall_city_fortune_slide", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackHallCityFortuneSlide implements ProguardKeep {
}

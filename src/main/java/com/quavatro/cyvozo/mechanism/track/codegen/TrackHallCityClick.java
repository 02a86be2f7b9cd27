package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：落地页点击城市的标签
 */
@Track(md_eid = "hall_city_click", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackHallCityClick implements ProguardKeep {
    /**
     * 备注：城市名称
     */
    public String city = "";
}

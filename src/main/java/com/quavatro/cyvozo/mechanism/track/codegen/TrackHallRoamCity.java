/*
 * Declares the hall_roam_city Click event, sent without path info and not in real time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 漫游城市点击
 */
@Track(
        md_eid = "hall_roam_city",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHallRoamCity implements ProguardKeep {
    /**
     * Empty by default until a city key is assigned.
     */
    public String city_key = "";
}

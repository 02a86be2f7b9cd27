package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 附近不允许机型选择
 */
@Track(
        md_eid = "hall_near_filter",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHallNearFilter implements ProguardKeep {
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 热门tab选择全球热门
 */
@Track(
        md_eid = "hall_global_hot",
        md_etype = LogType.Visit,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHallGlobalHot implements ProguardKeep {
}

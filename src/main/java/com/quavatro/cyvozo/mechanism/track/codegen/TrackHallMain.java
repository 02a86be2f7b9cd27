package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 底部大厅点击埋点
 */
@Track(
        md_eid = "hall_main",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHallMain implements ProguardKeep {
}

/*
 * Event class for the "game_double" Action event holding one live id, marked neither real-time nor
 * carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_id defaults to an empty string.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "game_double",
        md_etype = LogType.Action)
public class TrackGameDouble implements ProguardKeep {
//    横屏和竖屏相互切换操作时上报
    public String live_id = "";
}

/*
 * Declares the push_switch_moni action event as a non-realtime event without path info.
 */
package com.quavatro.cyvozo.business.push.track;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * notification开关监控
 */
@Track(
        md_eid = "push_switch_moni",
        md_etype = LogType.Action,
        isRealTime = false,
        isCarryPathInfo = false
)
public class TrackPushSwitchMoni implements ProguardKeep {
    /**
     * Stays "" until a caller sets it.
     */
    public String status = "";
}

/*
 * Event class for first_recharge_tab_show, typed Visit and not real-time, carrying one int type
 * defaulting to 0.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "first_recharge_tab_show",
        md_etype = LogType.Visit)
public class TrackFirstRechargeTabShow implements ProguardKeep {

    public int type;

}

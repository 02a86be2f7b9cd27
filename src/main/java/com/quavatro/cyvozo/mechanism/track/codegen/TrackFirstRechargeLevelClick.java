/*
 * Event class for first_recharge_level_click, a Click that is not real-time, carrying one int
 * level defaulting to 0.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "first_recharge_level_click",
        md_etype = LogType.Click)
public class TrackFirstRechargeLevelClick implements ProguardKeep {

    public int level;

}

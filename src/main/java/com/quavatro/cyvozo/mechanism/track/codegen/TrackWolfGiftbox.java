/*
 * Declares the Click event "wolf_giftbox", whose single enter field starts as an empty string; it
 * carries no path info and is not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Click, md_eid = "wolf_giftbox", isCarryPathInfo = false, isRealTime = false)
public class TrackWolfGiftbox implements ProguardKeep {
    public String enter = "";//入口
}

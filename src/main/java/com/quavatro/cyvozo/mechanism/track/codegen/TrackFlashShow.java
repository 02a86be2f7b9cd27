/*
 * Event class for the "flash_show" Visit event with a single url field, marked neither real-time
 * nor carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "flash_show",
        md_etype = LogType.Visit)
public class TrackFlashShow implements ProguardKeep {
    /**
     * Reads as an empty string until set.
     */
    public String url = "";
}

/*
 * Payload for the non-real-time Action event noble_page_show, which carries a single level field.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *贵族页曝光
 */
@Track(isRealTime = false, md_eid = "noble_page_show", md_etype = LogType.Action)
public class TrackNoblePageShow implements ProguardKeep {
    /**
     * Starts as an empty string rather than null.
     */
    public String noble_level = ""; //贵族等级
}

/*
 * Event class for the "flutter_enable" Action event with three text fields: a page plus switch and
 * enable values.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "flutter_enable",
        md_etype = LogType.Action)
public class TrackFlutterEnable implements ProguardKeep {
    public String page = "";
    /**
     * Both flags are strings, so a boolean must be turned into text, such as "true", before it is
     * assigned.
     */
    public String flutter_switch = "";
    public String flutter_enable = "";
}

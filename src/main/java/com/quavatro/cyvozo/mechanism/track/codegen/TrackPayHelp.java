/*
 * Declares the pay_help Click event with isRealTime and isCarryPathInfo both false; its one value,
 * enter, starts empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "pay_help",md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackPayHelp implements ProguardKeep {
    public String enter = "";
}

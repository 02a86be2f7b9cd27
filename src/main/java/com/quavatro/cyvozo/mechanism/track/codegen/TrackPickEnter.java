/*
 * Declares the pick_enter Click event with isRealTime and isCarryPathInfo both false; its one
 * value, enter, starts empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "pick_enter",md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackPickEnter implements ProguardKeep {
    public String enter = "";
}

/*
 * Declares the Click event "uc_menu", whose single id field defaults to an empty string rather
 * than null; it carries no path info and is not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Click, md_eid = "uc_menu", isCarryPathInfo = false, isRealTime = false)
public class TrackUcMenu implements ProguardKeep {
    public String id = "";
}

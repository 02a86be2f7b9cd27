/*
 * Declares the Click event "wolf_banner", whose single url field defaults to an empty string
 * rather than null; it carries no path info and is not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Click, md_eid = "wolf_banner", isCarryPathInfo = false, isRealTime = false)
public class TrackWolfBanner implements ProguardKeep {
    public String url = "";//URL
}

/*
 * Declares the Click event "uc_vip_icon", whose single pos field defaults to an empty string
 * rather than null; it carries no path info and is not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Click, md_eid = "uc_vip_icon", isCarryPathInfo = false, isRealTime = false)
public class TrackUcVipIcon implements ProguardKeep {
    public String pos = "";
}

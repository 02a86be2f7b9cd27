/*
 * Describes the off_site_info event, a real-time Action log carrying a single info string that
 * starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "off_site_info", md_etype = LogType.Action, isRealTime = true, isCarryPathInfo = false)
public class TrackOffSiteInfo implements ProguardKeep {
    public String info = "";
}

/*
 * Declares the Click event "user_feed_switch", whose single mode field starts as an empty string;
 * it carries no path info and is not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Click, md_eid = "user_feed_switch", isCarryPathInfo = false, isRealTime = false)
public class TrackUserFeedSwitch implements ProguardKeep {
    public String mode = "";
}

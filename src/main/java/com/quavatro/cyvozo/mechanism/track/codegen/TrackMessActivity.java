/*
 * Describes the mess_activity event, a non-real-time Click log with a single url string that
 * starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "mess_activity", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMessActivity implements ProguardKeep {
    public String url = "";
}

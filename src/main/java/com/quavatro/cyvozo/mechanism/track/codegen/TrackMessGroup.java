/*
 * Describes the mess_group event, a non-real-time Click log with uid_list and tab strings;
 * uid_list is one String, not a collection.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "mess_group", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMessGroup implements ProguardKeep {
    public String uid_list = "";
    public String tab = "";
}

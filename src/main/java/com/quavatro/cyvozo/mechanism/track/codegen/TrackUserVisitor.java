/*
 * Declares the Visit event "user_visitor", whose single lock field is a string defaulting to
 * empty; it carries no path info and is not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Visit, md_eid = "user_visitor", isCarryPathInfo = false, isRealTime = false)
public class TrackUserVisitor implements ProguardKeep {
    public String lock = "";
}

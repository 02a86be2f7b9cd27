/*
 * Declares the pay_service Click event with isRealTime and isCarryPathInfo both false; it carries
 * no fields of its own.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "pay_service",md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackPayService implements ProguardKeep {
}

/*
 * Declares the pay_banner Visit event with isRealTime and isCarryPathInfo both false; it carries
 * no fields of its own.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "pay_banner",md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackPayBanner implements ProguardKeep {
}

/*
 * Declares the pay_banner_click Click event with isRealTime and isCarryPathInfo both false; it
 * carries no fields of its own.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "pay_banner_click",md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackPayBannerClick implements ProguardKeep {
}

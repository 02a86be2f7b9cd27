/*
 * Declares the mess_last_login_hide event as a non-real-time Click log without path info; the
 * class has no fields of its own.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "mess_last_login_hide", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMessLastLoginHide implements ProguardKeep {
}

/*
 * Declares the click event live_open_notify, logged without path info and not in real time. It
 * carries only live_uid, defaulting to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_open_notify", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveOpenNotify implements ProguardKeep {

	public String live_uid = "";

}

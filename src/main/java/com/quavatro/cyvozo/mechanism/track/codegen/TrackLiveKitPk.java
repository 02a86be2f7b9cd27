/*
 * Declares the click event live_kit_pk, logged without path info and not in real time, with one
 * string field that defaults to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_kit_pk", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveKitPk implements ProguardKeep {

	public String live_id = "";

}

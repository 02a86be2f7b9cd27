/*
 * Declares the visit event live_interactive_area, logged without path info and not in real time.
 * It carries three string fields that default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_interactive_area", md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveInteractiveArea implements ProguardKeep {

	public String live_id = "";
	public String live_uid = "";
	public String action = "";

}

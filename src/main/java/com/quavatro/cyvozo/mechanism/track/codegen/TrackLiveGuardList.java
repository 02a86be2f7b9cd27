/*
 * Declares the visit event live_guard_list, logged without path info and not in real time. Both
 * string fields default to empty strings rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_guard_list", md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveGuardList implements ProguardKeep {

	public String enter = "";
	public String live_type = "";

}

/*
 * Declares the visit event live_mai_wait, logged without path info and not in real time. Its three
 * string fields default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_mai_wait", md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveMaiWait implements ProguardKeep {

	public String live_id = "";
	public String live_uid = "";
	public String type = "";

}

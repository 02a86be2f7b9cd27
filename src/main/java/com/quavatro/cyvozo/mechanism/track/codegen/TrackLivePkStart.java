/*
 * Declares the click event live_pk_start with the same two fields as live_pk_select. It is logged
 * without path info and not in real time, and both fields default to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_pk_start", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLivePkStart implements ProguardKeep {

	public String live_id = "";
	public String pk_area = "";

}

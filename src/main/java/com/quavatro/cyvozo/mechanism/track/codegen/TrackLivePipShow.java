/*
 * Declares the visit event live_pip_show with the same six fields as live_pip_click. It is logged
 * without path info and not in real time, and every field defaults to an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_pip_show", md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackLivePipShow implements ProguardKeep {

	public String live_id = "";
	public String live_uid = "";
	public String broadcast_type = "";
	public String broadcast_source = "";
	public String skip_live_id = "";
	public String skip_live_uid = "";

}

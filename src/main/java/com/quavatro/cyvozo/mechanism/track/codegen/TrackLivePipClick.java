/*
 * Declares the click event live_pip_click, logged without path info and not in real time. It has
 * six string fields, each defaulting to empty: two for the current live, two for broadcast type
 * and source, and two skip_ targets.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_pip_click", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLivePipClick implements ProguardKeep {

	public String live_id = "";
	public String live_uid = "";
	public String broadcast_type = "";
	public String broadcast_source = "";
	public String skip_live_id = "";
	public String skip_live_uid = "";

}

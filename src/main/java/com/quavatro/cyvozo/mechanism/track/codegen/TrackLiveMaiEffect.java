/*
 * Declares the click event live_mai_effect with the same four fields as live_mai_apply. It is
 * logged without path info and not in real time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_mai_effect", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveMaiEffect implements ProguardKeep {

	public String live_id = "";
	public String live_uid = "";
	public String type = "";
	public String res_id = "";

}

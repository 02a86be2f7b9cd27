/*
 * Declares the click event live_mai_apply, logged without path info and not in real time. Its four
 * string fields all default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_mai_apply", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveMaiApply implements ProguardKeep {

	public String live_id = "";
	public String live_uid = "";
	public String type = "";
	public String res_id = "";

}

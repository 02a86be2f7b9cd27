/*
 * Declares the click event live_mai_agree, logged without path info and not in real time. Its
 * three string fields default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_mai_agree", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveMaiAgree implements ProguardKeep {

	public String live_id = "";
	public String type = "";
	public String apply_uid = "";

}

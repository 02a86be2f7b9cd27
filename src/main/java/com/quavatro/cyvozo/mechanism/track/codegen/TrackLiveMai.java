/*
 * Declares the click event live_mai, logged without path info and not in real time. Each of its
 * five string fields defaults to an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_mai", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveMai implements ProguardKeep {

	public String live_id = "";
	public String live_uid = "";
	public String role = "";
	public String status = "";
	/**
	 * This value is held as a string, not as a number or a list.
	 */
	public String wait_users = "";

}

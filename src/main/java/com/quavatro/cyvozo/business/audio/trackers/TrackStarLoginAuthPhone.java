/*
 * Holds the entry point, error code and error message for the real-time star_login_auth_phone
 * action. No field has an initializer, so unset strings are null and errcode is 0.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
		isCarryPathInfo = false,
		isRealTime = true,
		md_etype = LogType.Action,
		md_eid = "star_login_auth_phone")
public class TrackStarLoginAuthPhone implements ProguardKeep {
	public String enter;
	public int errcode;
	public String errmsg;
}

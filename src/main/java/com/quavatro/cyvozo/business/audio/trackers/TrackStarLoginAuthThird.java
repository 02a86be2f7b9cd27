/*
 * Same shape as the phone auth event plus a platform string, sent in real time as
 * star_login_auth_third; unset strings stay null and errcode is 0.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
		isCarryPathInfo = false,
		isRealTime = true,
		md_etype = LogType.Action,
		md_eid = "star_login_auth_third")
public class TrackStarLoginAuthThird implements ProguardKeep {
	public String platform;
	public String enter;
	public int errcode;
	public String errmsg;
}

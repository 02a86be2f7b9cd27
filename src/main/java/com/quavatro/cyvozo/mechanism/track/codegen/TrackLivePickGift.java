/*
 * Declares the visit event live_pick_gift, logged without path info and not in real time. Its two
 * string fields default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_pick_gift", md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackLivePickGift implements ProguardKeep {

	public String live_id = "";
	public String live_uid = "";

}

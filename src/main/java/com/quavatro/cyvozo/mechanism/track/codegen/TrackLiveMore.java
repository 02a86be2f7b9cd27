/*
 * Declares the click event live_more, logged without path info and not in real time. Its two
 * string fields both default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_more", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveMore implements ProguardKeep {

	public String live_id = "";
	public String live_uid = "";

}

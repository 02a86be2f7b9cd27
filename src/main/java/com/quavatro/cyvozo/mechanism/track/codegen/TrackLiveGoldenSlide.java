/*
 * Declares the click event live_golden_slide. The event is logged without path info and not in
 * real time, and it carries one string field.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_golden_slide", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveGoldenSlide implements ProguardKeep {

	/**
	 * The field starts as an empty string, so an id left unset is never null.
	 */
	public String live_id = "";

}

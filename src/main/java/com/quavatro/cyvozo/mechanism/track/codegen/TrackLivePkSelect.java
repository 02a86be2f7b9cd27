/*
 * Declares the click event live_pk_select, logged without path info and not in real time. Its
 * live_id and pk_area fields default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_pk_select", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLivePkSelect implements ProguardKeep {

	public String live_id = "";
	public String pk_area = "";

}

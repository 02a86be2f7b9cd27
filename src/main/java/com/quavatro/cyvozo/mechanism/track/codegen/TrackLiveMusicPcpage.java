/*
 * Declares the visit event live_music_pcpage, logged without path info and not in real time. Its
 * three string fields, including state, default to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_music_pcpage", md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveMusicPcpage implements ProguardKeep {

	public String live_type = "";
	public String live_id = "";
	public String state = "";

}

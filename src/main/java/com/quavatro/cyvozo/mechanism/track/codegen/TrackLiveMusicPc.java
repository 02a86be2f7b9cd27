/*
 * Declares the click event live_music_pc, logged without path info and not in real time. Its two
 * string fields default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_music_pc", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveMusicPc implements ProguardKeep {

	public String live_type = "";
	public String live_id = "";

}

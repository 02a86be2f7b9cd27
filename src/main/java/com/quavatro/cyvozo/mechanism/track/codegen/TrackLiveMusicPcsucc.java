/*
 * Declares the visit event live_music_pcsucc, logged without path info and not in real time. Its
 * three string fields, including song_name, default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_music_pcsucc", md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveMusicPcsucc implements ProguardKeep {

	public String live_type = "";
	public String live_id = "";
	public String song_name = "";

}

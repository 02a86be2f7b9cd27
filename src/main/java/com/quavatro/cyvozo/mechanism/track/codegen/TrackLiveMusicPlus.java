/*
 * Declares the payload of the live_music_plus click event; its @Track settings mark it as not
 * real-time and without path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Click event live_music_plus; fields start empty.
 */
@Track(md_eid = "live_music_plus", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLiveMusicPlus implements ProguardKeep {

	public String live_id = "";
	public String live_type = "";
	/**
	 * The song's name, as shown to the user.
	 */
	public String song_name = "";
	public String source = "";

}

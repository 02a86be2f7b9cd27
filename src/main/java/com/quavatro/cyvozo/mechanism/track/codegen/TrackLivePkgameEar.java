/*
 * Declares the click event live_pkgame_ear, logged without path info and not in real time. Its
 * game_room_id and state fields default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_pkgame_ear", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLivePkgameEar implements ProguardKeep {

	public String game_room_id = "";
	public String state = "";

}

/*
 * Declares the click event live_pkgame_mic with the same game_room_id and state fields as
 * live_pkgame_ear. It is logged without path info and not in real time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_pkgame_mic", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLivePkgameMic implements ProguardKeep {

	public String game_room_id = "";
	public String state = "";

}

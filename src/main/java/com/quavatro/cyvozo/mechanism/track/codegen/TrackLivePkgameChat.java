/*
 * Declares the click event live_pkgame_chat, logged without path info and not in real time. Its
 * one field, game_room_id, defaults to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_pkgame_chat", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLivePkgameChat implements ProguardKeep {

	public String game_room_id = "";

}

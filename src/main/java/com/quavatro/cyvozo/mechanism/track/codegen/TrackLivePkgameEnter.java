/*
 * Declares the click event live_pkgame_enter, logged without path info and not in real time. Its
 * single enter field defaults to an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_pkgame_enter", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLivePkgameEnter implements ProguardKeep {

	public String enter = "";

}

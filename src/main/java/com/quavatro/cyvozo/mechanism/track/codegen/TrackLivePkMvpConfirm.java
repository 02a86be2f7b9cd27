/*
 * Declares the click event live_pk_mvp_confirm, logged without path info and not in real time. Its
 * single type field defaults to an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_pk_mvp_confirm", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLivePkMvpConfirm implements ProguardKeep {

	public String type = "";

}

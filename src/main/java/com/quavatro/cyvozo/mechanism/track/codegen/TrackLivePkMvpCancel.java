/*
 * Declares the click event live_pk_mvp_cancel, which has no payload fields and is logged without
 * path info and not in real time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "live_pk_mvp_cancel", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackLivePkMvpCancel implements ProguardKeep {

}

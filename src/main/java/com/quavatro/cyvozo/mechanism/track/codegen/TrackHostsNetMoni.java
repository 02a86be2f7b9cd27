package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Quality event queued in app.core.TrackQueue and sent by MainActivity.onStart.
 */
@Track(md_eid = "hosts_net_moni", md_etype = LogType.Quality, isRealTime = false, isCarryPathInfo = false)
public class TrackHostsNetMoni implements ProguardKeep {
}

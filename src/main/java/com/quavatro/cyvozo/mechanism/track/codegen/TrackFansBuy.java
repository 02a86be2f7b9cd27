/*
 * Payload for fans_buy, a Visit log that is not real-time and has no path info; enter defaults to
 * an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    到提单页
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "fans_buy", md_etype = LogType.Visit)
public class TrackFansBuy implements ProguardKeep {

    public String enter = "";
}

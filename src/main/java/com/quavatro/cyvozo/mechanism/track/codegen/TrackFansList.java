/*
 * Payload for fans_list, a non-real-time Visit log without path info; its only field, enter,
 * starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    粉丝列表页
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "fans_list", md_etype = LogType.Visit)
public class TrackFansList implements ProguardKeep {

    public String enter = "";
}

/*
 * Payload for fans_rule, a non-real-time Click log without path info; like the other fans events,
 * it records only an enter string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    查看规则
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "fans_rule", md_etype = LogType.Click)
public class TrackFansRule implements ProguardKeep {

    public String enter = "";
}

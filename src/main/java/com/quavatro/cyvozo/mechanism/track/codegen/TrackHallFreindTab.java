/*
 * Declares the hall_freind_tab Visit event, sent without path info and not in real time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 好友页面埋点
 */
@Track(
        md_eid = "hall_freind_tab",
        md_etype = LogType.Visit,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHallFreindTab implements ProguardKeep {

    /**
     * Empty by default, so an unset tab key reads as an empty string.
     */
    public String tab_key = "";

}

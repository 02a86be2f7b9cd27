/*
 * Declares the hall_loadmore_tip Visit event, sent without path info and not in real time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 重新加载提示
 */
@Track(
        md_eid = "hall_loadmore_tip",
        md_etype = LogType.Visit,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHallLoadmoreTip implements ProguardKeep {

    /**
     * Empty by default until a tab key is assigned.
     */
    public String tab_key = "";

}

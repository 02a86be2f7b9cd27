/*
 * Declares the hall_pop_view Visit event, sent without path info and not in real time, carrying
 * one id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 大厅弹窗曝光
 */
@Track(
        md_eid = "hall_pop_view",
        md_etype = LogType.Visit,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHallPopView implements ProguardKeep {

    public String id = ""; //精彩活动id

}

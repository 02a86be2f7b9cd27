/*
 * Event class with no fields for the "follow_pick" Visit event, marked neither real-time nor
 * carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Carries nothing except what this annotation declares.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "follow_pick",
        md_etype = LogType.Visit)
public class TrackFollowPick implements ProguardKeep {
    //首页我关注为空时，展示推荐关注页面时上报带入
}

/*
 * Event class with no fields for the "follow_push_pop" Visit event, marked neither real-time nor
 * carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Its Click counterparts are follow_push_pop_close and follow_push_pop_open.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "follow_push_pop",
        md_etype = LogType.Visit)
public class TrackFollowPushPop implements ProguardKeep {
    //    推荐关注界面出现小提醒页面曝光
}

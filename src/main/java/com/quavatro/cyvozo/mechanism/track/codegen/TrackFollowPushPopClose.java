/*
 * Event class with no fields for the "follow_push_pop_close" Click event, marked neither real-time
 * nor carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * It differs from the open class only in its event id.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "follow_push_pop_close",
        md_etype = LogType.Click)
public class TrackFollowPushPopClose implements ProguardKeep {
    //    推荐关注界面出现小提醒页面，点击关闭
}

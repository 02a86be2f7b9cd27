/*
 * Declares the hall_main_feed_new Click event, sent without path info and not in real time,
 * carrying a page label.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 大厅热门新广场点击
 */
@Track(
        md_eid = "hall_main_feed_new",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHallMainFeedNew implements ProguardKeep {
    public String page = "";//直播_广场
}

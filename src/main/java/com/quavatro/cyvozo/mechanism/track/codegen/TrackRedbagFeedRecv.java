/*
 * Click event payload for picking a red packet directly. It carries one page code, the same one
 * used by the grab-again event, stored as a string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 直接点选红包
 */
@Track(md_etype = LogType.Click, md_eid = "redbag_feed_recv", isCarryPathInfo = false, isRealTime = false)
public class TrackRedbagFeedRecv implements ProguardKeep {
    public String page = "";    //1:自己抢到的，2：普通抢到的
}

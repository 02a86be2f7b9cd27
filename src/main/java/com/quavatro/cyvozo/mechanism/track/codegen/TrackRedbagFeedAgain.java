/*
 * Click event payload for grabbing another red packet in a room, carrying one page code.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 房间再抢一个
 */
@Track(md_etype = LogType.Click, md_eid = "redbag_feed_again", isCarryPathInfo = false, isRealTime = false)
public class TrackRedbagFeedAgain implements ProguardKeep {
    /**
     * Uses the same page codes as the direct red packet pick event.
     */
    public String page = "";    //1:自己抢到的，2：普通抢到的
}

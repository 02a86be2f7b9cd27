/*
 * Holds the live_announcement click event; both of its fields are strings that start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_announcement
 * <p>
 * 直播间 公告浮层
 */
@Track(md_eid = "live_announcement", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveAnnouncement implements ProguardKeep {

    /**
     * 点击
     */
    public String button = "";
    /**
     * live_type is the one field this event shares with live_announcement_click.
     */
    public String live_type = "";

}

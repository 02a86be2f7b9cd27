/*
 * Click event for the host's green booking button in a room; one event is sent for each click.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 房间内主播绿色预约按钮，点击量 上线之前点击一次上报一次
 */
@Track(md_eid = "live_order_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLiveOrderClick implements ProguardKeep {
    /**
     * The only parameter; it stays null if not assigned.
     */
    public String live_id;// 直播id
}

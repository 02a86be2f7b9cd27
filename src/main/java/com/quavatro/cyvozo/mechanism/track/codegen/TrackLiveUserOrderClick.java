/*
 * Click event for an ordinary viewer's green booking button in a room, one for each click.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 房间内普通用户绿色预约按钮，点击量 # 上线之前点击一次上报一次
 */
@Track(md_eid = "live_user_order_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLiveUserOrderClick implements ProguardKeep {
    /**
     * The only parameter; null unless set.
     */
    public String live_id;// 直播间的id
}

/*
 * Payload for the non-real-time Click event order_notice_click, holding the order id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *新人工单_订单提醒点击
 */
@Track(isRealTime = false, md_eid = "order_notice_click", md_etype = LogType.Click)
public class TrackOrderNoticeClick implements ProguardKeep {
    /**
     * Starts empty rather than null.
     */
    public String order_id = ""; //工单id
}

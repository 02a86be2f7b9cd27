/*
 * Payload for the non-real-time Visit event order_notice_show, holding the order id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 新人工单_订单提醒展示
 */
@Track(isRealTime = false, md_eid = "order_notice_show", md_etype = LogType.Visit)
public class TrackOrderNoticeShow implements ProguardKeep {
    /**
     * Unlike the notice-click payload, this starts null.
     */
    public String order_id; //工单id
}

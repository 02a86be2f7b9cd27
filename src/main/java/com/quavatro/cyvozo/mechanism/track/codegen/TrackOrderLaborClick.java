/*
 * Payload for the non-real-time Click event order_labor_set, with an order id and two int codes.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *新人工单撤单工资设置
 */
@Track(isRealTime = false, md_eid = "order_labor_set", md_etype = LogType.Click)
public class TrackOrderLaborClick implements ProguardKeep {
    public String order_id; //工单id
    public int click_type; //点击相关
    /**
     * Unset, it stays 0, the gift case.
     */
    public int from; //(0:礼物 1:手动撤单）
}

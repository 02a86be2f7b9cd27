/*
 * Payload for the non-real-time Click event ordercenter_order_cancel, recording the order, the
 * cancel reason, a click code and where the cancel came from.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *新人工单_工单中心_撤单
 */
@Track(isRealTime = false, md_eid = "ordercenter_order_cancel", md_etype = LogType.Click)
public class TrackOrderCenterCancelClick implements ProguardKeep {
    public String order_id; //工单id
    public String reason_type; //撤单原因
    public int click_type; //点击相关
    /**
     * Left unset it is 0, which the note reads as the gift case.
     */
    public int from; //(0:礼物 1:手动撤单）
}

/*
 * Payload for the non-real-time Click event msg_order_confirm_click, recording the order and the
 * choice made.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *新人工单_同意/拒绝点击
 */
@Track(isRealTime = false, md_eid = "msg_order_confirm_click", md_etype = LogType.Click)
public class TrackOrderMsgConfirmClick implements ProguardKeep {
    public String order_id; //工单id
    /**
     * Left at 0 it matches neither listed code.
     */
    public int click_type; //1是同意 2是拒绝
}

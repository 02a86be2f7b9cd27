/*
 * Payload for the non-real-time Click event msg_order_complete_click, holding only the order id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(isRealTime = false, md_eid = "msg_order_complete_click", md_etype = LogType.Click)
public class TrackOrderMsgCompleteClick implements ProguardKeep {

    /**
     * Null until assigned.
     */
    public String order_id; //工单id
}

/*
 * Payload for the non-real-time Action event pay_bill_result, carrying the error code of the
 * order.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *购票支付结果
 */
@Track(isRealTime = false, md_eid = "pay_bill_result", md_etype = LogType.Action)
public class TrackPayBillResult implements ProguardKeep {
    /**
     * Starts null, not as an empty string.
     */
    public String err_code; //订单失败错误码，无错误为空
}

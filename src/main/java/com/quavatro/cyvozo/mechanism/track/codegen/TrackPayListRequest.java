/*
 * Payload for the non-real-time Action event pay_list_request, carrying the result code of the
 * list request.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *购票支付列表
 */
@Track(isRealTime = false, md_eid = "pay_list_request", md_etype = LogType.Action)
public class TrackPayListRequest implements ProguardKeep {
    /**
     * A String, so success is the text "200".
     */
    public String err_code; //请求支付列表错误码，无错误为200
}

/*
 * Payload for the non-real-time Visit event pay_third, naming the payment platform and the type
 * code.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 第三方支付方式
 */
@Track(isRealTime = false, md_eid = "pay_third", md_etype = LogType.Visit)
public class TrackPayThird implements ProguardKeep {
    public String platform = ""; //支付平台 ali_trade_app2app
    /**
     * Starts empty rather than null.
     */
    public String type = ""; //(1是钻石，2是紫钻，3红钻）
}

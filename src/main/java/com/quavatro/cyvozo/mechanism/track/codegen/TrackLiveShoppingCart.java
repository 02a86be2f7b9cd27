/*
 * Payload of the live_shopping_cart Visit event, not real-time; it carries just the live id and
 * the live uid, each empty until assigned.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 目前只有直播获取到购物车ID之后会曝光
 */
@Track(md_eid = "live_shopping_cart", md_etype = LogType.Visit,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveShoppingCart implements ProguardKeep {

    public String live_id = "";
    public String live_uid = "";
}

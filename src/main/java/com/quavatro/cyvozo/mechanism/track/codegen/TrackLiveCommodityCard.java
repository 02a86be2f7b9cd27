/*
 * Holds the live_commodity_card visit event with live_id, live_uid and item_id strings;
 * live_commodity_click carries the same three fields as a click event.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 商品卡片曝光
 */
@Track(md_eid = "live_commodity_card", md_etype = LogType.Visit, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveCommodityCard implements ProguardKeep {

    public String live_id = "";
    public String live_uid = "";
    public String item_id = "";
}

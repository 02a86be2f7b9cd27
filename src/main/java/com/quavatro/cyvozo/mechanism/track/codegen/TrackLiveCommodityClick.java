/*
 * Models the live_commodity_click click event; its fields match those of live_commodity_card, so a
 * card's exposure and its click can carry the same three values.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 商品卡片点击
 */
@Track(md_eid = "live_commodity_click", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveCommodityClick implements ProguardKeep {

    public String live_id = "";
    public String live_uid = "";
    public String item_id = "";
}

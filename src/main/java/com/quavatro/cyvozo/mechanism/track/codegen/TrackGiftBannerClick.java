/*
 * Event class for the "gift_banner_click" Click event with live id, live uid, gift id and url
 * fields.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "gift_banner_click",
        md_etype = LogType.Click)
public class TrackGiftBannerClick implements ProguardKeep {
//    礼物小运营banner点击
    public String live_id = "";
    /**
     * These identifiers are strings, so a numeric uid such as 12345 is stored as "12345".
     */
    public String live_uid = "";
    public String gift_id = "";
    //    url	礼物banner活动类型
    public String url = "";
}

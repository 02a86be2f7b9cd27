/*
 * Click event for the gift progress banner in a live room; every field defaults to an empty string
 * rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播间内礼物进度条点击量
 */
@Track(md_eid = "live_gift_banner_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLiveGiftBannerClick implements ProguardKeep {
    /**
     * Expected values are gift or progress.
     */
    public String type = "";// gift/progress; 礼物卡片点击没有进行分组，都用Click上报。 gift
                            // 点击礼物卡片上报， progress 点击进度条上报
    public String progress = "";// 礼物进度id
    public String gift_id = "";// 礼物id
    /**
     * Carries the same meaning as type, so the two should hold the same value.
     */
    public String click_type = ""; // 同上 “type”字段含义一样，历史原因有所改动，服务端做了兼容
}

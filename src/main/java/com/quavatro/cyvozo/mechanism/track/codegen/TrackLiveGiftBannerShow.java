/*
 * Visit event for the gift progress banner, with the same type, progress and gift_id fields as the
 * banner click event but no click_type.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播间内部礼物进度条进程的开始或者结束（主要是用于推断超过3秒后则无数据上报)
 */
@Track(md_eid = "live_gift_banner_show", md_etype = LogType.Visit, isRealTime = false)
public class TrackLiveGiftBannerShow implements ProguardKeep {
    /**
     * Expected values are gift or progress; it defaults to empty.
     */
    public String type = "";// gift/progress; 礼物卡片点击没有进行分组，都用Click上报。 gift
                            // 点击礼物卡片上报， progress 点击进度条上报
    public String progress = "";// 礼物进度id
    public String gift_id = "";// 礼物id
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_gift_his
 * <p>
 * 搜房祝福道具页面查看全部的搜索框查询次数
 */
@Track(md_eid = "live_gift_his", md_etype = LogType.Visit, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveGiftHis implements ProguardKeep {

    /**
     * 直播间id
     */
    public String obj_id = "";
}

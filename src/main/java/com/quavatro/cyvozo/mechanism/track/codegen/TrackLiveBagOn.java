package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_bag_on
 * <p>
 * 直播间 背包点击装备礼物
 */
@Track(md_eid = "live_bag_on", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveBagOn implements ProguardKeep {

    /**
     * 直播间id
     */
    public String live_id = "";

    /**
     * 被关注房间的创建者
     */
    public String live_uid = "";

    /**
     * 礼物id
     */
    public String item_id = "";


}

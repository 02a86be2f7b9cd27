package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_broadcast_click
 * <p>
 * 直播间 广播卡片点击进入房间事件
 */
@Track(md_eid = "live_broadcast_click", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveBroadcastClick implements ProguardKeep {

    /**
     * 直播间id
     */
    public String live_id = "";

    /**
     * 主播id
     */
    public String live_uid = "";

    /**
     * 广播卡冲类型
     */
    public String broadcast_type = "";

    /**
     * 广播卡来源，0：普通，1：置顶
     */
    public String broadcast_source = "";


}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_channel
 * <p>
 * 直播间 频道广播发送
 */
@Track(md_eid = "live_channel", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveChannel implements ProguardKeep {


    /**
     * 直播间id
     */
    public String live_id = "";


    /**
     * 主播id
     */
    public String live_uid = "";


    /**
     * 操作
     */
    public String action = "";


}

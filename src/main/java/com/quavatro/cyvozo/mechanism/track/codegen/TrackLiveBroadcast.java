package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * <p>
 * 直播间---广播发言
 */
@Track(md_eid = "live_broadcast", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveBroadcast implements ProguardKeep {

    /**
     * 直播类型 交友主直播间/派对直播间 1:陌生人主直播间 2:派对直播间
     */
    public String live_type = "";

    /**
     * 操作 1：广播 2：手关注 3：广播前弹窗关闭 4:广播前弹窗广播 5：手前弹窗关闭 6：手前弹窗关注
     */
    public String action = "";


}

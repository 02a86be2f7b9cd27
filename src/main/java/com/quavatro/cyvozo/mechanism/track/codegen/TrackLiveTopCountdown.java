/*
 * Payload of the live_top_countdown Click event, not real-time and without path info; live_id and
 * live_uid default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 房间顶栏活动倒计时组件点击
 */
@Track(md_eid = "live_top_countdown", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveTopCountdown  implements ProguardKeep{

    public String live_id = "";
    public String live_uid = "";
}

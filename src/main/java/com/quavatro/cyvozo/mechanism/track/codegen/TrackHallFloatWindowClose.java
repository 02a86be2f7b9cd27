package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：直播悬浮窗入口点击关闭
 */
@Track(md_eid = "hall_float_window_close", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackHallFloatWindowClose implements ProguardKeep {
    /**
     * 备注：房间ID
     */
    public String live_id = "";
    /**
     * 备注：用户ID
     */
    public String live_uid = "";
}

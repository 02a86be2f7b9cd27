package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 推流端来流计时(从主播端到观众端)
 */
@Track(
        md_eid = "lianmai_sub_time",
        md_etype = LogType.Quality,
        isCarryPathInfo = false,
        isRealTime = true
)
public class TrackLianmaiSubTime implements ProguardKeep {

    /**
     * //直播房间号
     */
    public String live_uid = "";
    /**
     * //推流端用户id
     */
    public String suid = "";
    /**
     * //推流地址
     */
    public String addr = "";

    /**
     * //推流计时ms;drtn=-1代表 停止推流
     */
    public String duration_ms = "";
}

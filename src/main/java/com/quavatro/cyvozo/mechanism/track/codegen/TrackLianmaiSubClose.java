package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 接收端关流事件(从观众端到主播端)
 */
@Track(
        md_eid = "lianmai_sub_close",
        md_etype = LogType.Quality,
        isCarryPathInfo = false,
        isRealTime = true
)
public class TrackLianmaiSubClose implements ProguardKeep {

    /**
     * //直播房间号
     */
    public String live_uid = "";
    /**
     * //推流端用户id
     */
    public String suid = "";
    /**
     * //拉流地址
     */
    public String addr = "";

    /**
     * //拉流异常错误码
     */
    public String errcode = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 接收端开流事件(从观众端到主播端)
 */
@Track(
        md_eid = "lianmai_sub_open",
        md_etype = LogType.Quality,
        isCarryPathInfo = false,
        isRealTime = true
)
public class TrackLianmaiSubOpen implements ProguardKeep {

    /**
     * //直播 live id
     */
    public String live_id = "";
    /**
     * //播放地址
     */
    public String addr = "";
    /**
     * //拉流耗时,毫秒
     */
    public String duration_ms = "";

    /**
     * //拉流状态,错误码
     */
    public String status = "";
}

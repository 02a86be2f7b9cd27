package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 连麦上下麦耗时以及连麦状态
 */
@Track(
        md_eid = "lianmai_exchange",
        md_etype = LogType.Quality,
        isCarryPathInfo = false,
        isRealTime = true
)
public class TrackLianmaiExchange implements ProguardKeep {

    /**
     * //直播 live id
     */
    public String live_id = "";
    /**
     * //连麦位数量
     */
    public String type = "";
    /**
     * //耗时ms
     */
    public String duration_ms = "";

    /**
     * //各位数连麦状态(如01100),1代表有连麦；0代表没有
     */
    public String last_bit = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * ktv_home 座位上的摄像头点击
 */
@Track(
        md_eid = "ktv_home",
        md_etype = LogType.Visit,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackKtvHome implements ProguardKeep {
    /**
     * @param enter "入口"
     */
    public String enter = "";
}

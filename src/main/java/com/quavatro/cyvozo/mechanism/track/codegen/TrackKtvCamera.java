package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * ktv_camera 切换前后摄像头
 */
@Track(
        md_eid = "ktv_camera",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackKtvCamera implements ProguardKeep {
    /**
     * @param "前摄"
     * @param 后摄"
     */
    public String camera = "";
}

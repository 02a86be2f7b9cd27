package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 认证
 */
@Track(
        md_eid = "inke_auth",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackInkeAuth implements ProguardKeep {
    /**
     * 自动认证跳H5
     *
     * @param 0 "我来认证"
     *          1 "放弃"
     */
    public String button = "";
}

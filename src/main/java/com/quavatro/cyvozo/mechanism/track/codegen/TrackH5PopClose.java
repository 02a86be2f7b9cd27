package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：勾子页关闭
 */
@Track(md_eid = "h5_pop_close", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackH5PopClose implements ProguardKeep {
    /**
     * 备注：URL
     */
    public String url = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * ktv_host_close
 */
@Track(
        md_eid = "ktv_host_close",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackKtvHostClose implements ProguardKeep {
    /**
     * @param live_id "直播id"
     */
    public String live_id = "";
}

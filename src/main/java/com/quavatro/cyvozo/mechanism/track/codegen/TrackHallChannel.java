package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：频道落地页
 */
@Track(md_eid = "hall_channel", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Visit)
public class TrackHallChannel implements ProguardKeep {
    /**
     * 备注：频道的tab_key
     */
    public String tab_key = "";
    /**
     * 备注：落地页within_list,light
     */
    public String pos = "";
    /**
     * 备注：来源，a频道入口,b频道导流
     */
    public String enter = "";
}

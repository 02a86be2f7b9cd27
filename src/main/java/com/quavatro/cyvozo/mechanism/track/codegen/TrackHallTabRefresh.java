/*
 * Declares the hall_tab_refresh Action event, sent in real time without path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * tab刷新
 */
@Track(
        md_eid = "hall_tab_refresh",
        md_etype = LogType.Action,
        isCarryPathInfo = false,
        isRealTime = true
)
public class TrackHallTabRefresh implements ProguardKeep {
    public String tab_key = "";
    /**
     * Typed String, so the load codes listed below go in as text such as "2".
     */
    public String load_type = "";
   //(1:点击)(2:下拉)(3:切换)(4:后台唤醒)(5:默认加载)
}

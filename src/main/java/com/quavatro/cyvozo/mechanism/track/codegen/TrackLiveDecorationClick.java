/*
 * Models the live_decoration_click click event, which carries live_id and live_uid as strings that
 * start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 直播间底部装饰icon点击监控
 */
@Track(md_eid = "live_decoration_click", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveDecorationClick implements ProguardKeep {

    public String live_id = "";
    public String live_uid = "";
}

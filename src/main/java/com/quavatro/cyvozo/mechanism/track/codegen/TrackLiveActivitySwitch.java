/*
 * Describes the live_activity_switch click event with one live_id string, which stays empty until
 * a caller assigns it.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * <p>
 * 直播活动开关
 */
@Track(md_eid = "live_activity_switch", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveActivitySwitch implements ProguardKeep {

    public String live_id = "";
}

/*
 * Payload of the live_third_enter Click event, not real-time and without path info; live_id and
 * live_uid start as empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 第三方进入直播间
 */
@Track(md_eid = "live_third_enter", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveThirdEnter implements ProguardKeep {

    public String live_id = "";//直播id
    public String live_uid = "";//主播uid
}

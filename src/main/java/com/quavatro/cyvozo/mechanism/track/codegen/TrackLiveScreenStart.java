/*
 * Payload of the live_screen_start Click event, not real-time and without path info; its live_id,
 * live_uid and role fields default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 上麦后开始录屏按钮点击
 */
@Track(md_eid = "live_screen_start", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveScreenStart implements ProguardKeep {

    public String live_id = "";//直播id
    public String live_uid = "";//直播uid
    public String role = "";//host,audience,op
}

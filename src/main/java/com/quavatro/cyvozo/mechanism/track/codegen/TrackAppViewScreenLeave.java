/*
 * Payload for app_view_screen_leave, a real-time Batch log. It uses the same screen_name field as
 * the screen-in event and adds a leave time; both are empty by default.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    页面离开事件
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "app_view_screen_leave", md_etype = LogType.Batch)
public class TrackAppViewScreenLeave implements ProguardKeep {

    public String screen_name = "";
    public String leave_screen_time = "";
}

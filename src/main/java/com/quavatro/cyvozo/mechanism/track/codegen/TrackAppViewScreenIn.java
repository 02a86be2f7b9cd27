/*
 * Payload for app_view_screen_in, a real-time Batch log that records the entered screen and its
 * time next to the previous screen and its time; all four default to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    页面进入事件
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "app_view_screen_in", md_etype = LogType.Batch)
public class TrackAppViewScreenIn implements ProguardKeep {

    public String screen_name = "";
    public String screen_time = "";
    public String last_screen_name = "";
    public String last_screen_time = "";
}

/*
 * Payload for app_start, a real-time Batch log without path info; start_time is plain text, so it
 * carries whatever format the caller writes.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    app启动事件
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "app_start", md_etype = LogType.Batch)
public class TrackAppStart implements ProguardKeep {

    public String start_time = "";
}

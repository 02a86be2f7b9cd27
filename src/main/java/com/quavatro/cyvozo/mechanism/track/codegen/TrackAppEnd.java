/*
 * Payload for app_end, a real-time Batch log without path info; end_time stays an empty string
 * until the caller assigns it.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    app结束事件
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "app_end", md_etype = LogType.Batch)
public class TrackAppEnd implements ProguardKeep {

    public String end_time = "";
}

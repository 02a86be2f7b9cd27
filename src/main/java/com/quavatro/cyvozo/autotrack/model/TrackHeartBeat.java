/*
 * Payload of the real-time, batch-type heartbeat event named by its Track annotation, holding one
 * time string.
 */
package com.quavatro.cyvozo.autotrack.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    app心跳事件
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "app_heartbeat", md_etype = LogType.Batch)
public class TrackHeartBeat implements ProguardKeep {

    public String time = "";
}

/*
 * Payload for discovery_click, a non-real-time Action log that describes one clicked object
 * through obj_type, obj_id and obj_uid, each empty by default.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    发现-点击
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "discovery_click", md_etype = LogType.Action)
public class TrackDiscoveryClick implements ProguardKeep {

    public String obj_type = "";
    public String obj_id = "";
    public String obj_uid = "";
}

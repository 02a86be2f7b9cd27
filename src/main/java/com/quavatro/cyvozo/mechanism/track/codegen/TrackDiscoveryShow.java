/*
 * Payload for discovery_show, a non-real-time Action log that groups several objects as Info
 * entries, together with duration_ms and tab_key strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

/**
 * 描述:    发现-页面曝光
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "discovery_show", md_etype = LogType.Action)
public class TrackDiscoveryShow implements ProguardKeep {

    public static class Info implements ProguardKeep {

        public String obj_type = "";
        public String obj_id = "";
        public String obj_uid = "";
    }

    /**
     * This is null until assigned, so the list must be created before any Info is added.
     */
    public List<Info> infos = null;
    public String duration_ms = "";
    public String tab_key = "";
}

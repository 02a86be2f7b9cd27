/*
 * Payload for discover_oper_show, a non-real-time Action log that holds a list of nested Info
 * entries. Each entry has live ids, pos, title and token as strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

/**
 * 描述:    运营位曝光
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "discover_oper_show", md_etype = LogType.Action)
public class TrackDiscoverOperShow implements ProguardKeep {

    public static class Info implements ProguardKeep {

        public String live_id = "";
        public String live_uid = "";
        public String pos = "";
        public String title = "";
        public String token = "";
    }

    /**
     * This starts as null, not as an empty list, so callers must assign a list before they add any
     * Info entries.
     */
    public List<Info> infos = null;
}

/*
 * Real-time Action payload for live_show: a list of shown rooms, each described by an Info, plus
 * duration and tab, sex and city fields.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

/**
 * 直播间展示
 */

@Track(md_eid = "live_show", md_etype = LogType.Action,isCarryPathInfo = false,isRealTime = true)
public class TrackLiveShow implements ProguardKeep {

    /**
     * Starts null, unlike the string fields, so the list must be assigned before anything reads it
     * or adds to it.
     */
    public List<Info> infos = null;
    public String duration_ms = "";

    public static class Info implements ProguardKeep {
        public String live_id = "";//直播id
        public String live_uid = "";//主播uid
        public String pos = "";
        public String token = "";
        public String subkey = "";
        public String distance = "";
        public String sub_pos = "";
    }

    public String tab_key = "";
    public String fsex = "";
    public String fcity = "";
}

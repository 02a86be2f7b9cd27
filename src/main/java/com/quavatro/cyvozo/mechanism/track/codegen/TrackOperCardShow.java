/*
 * Declares the oper_card_show Action event, with isRealTime true and isCarryPathInfo false, as one
 * object holding a list of per-card entries plus a shared duration_ms and page_key.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(md_eid = "oper_card_show",md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = true)
public class TrackOperCardShow implements ProguardKeep {

    /**
     * One card entry; each field starts as an empty string, so a value left unset reads as empty
     * rather than null.
     */
    public static class Info implements ProguardKeep {
        public String obj_type = "";
        public String obj_id = "";
        public String obj_uid = "";
        public String obj_key = "";
        public String live_type = "";
        public String pos = "";
        public String token = "";
        public String card_token = "";
    }

    /**
     * Starts null, unlike the string fields, so a caller must assign a list before adding entries.
     */
    public List<Info> infos = null;
    public String duration_ms = "";
    public String page_key = "";
}

/*
 * Event class for the "follow_down_show" Action event, holding a list of entries that each give a
 * live id, live uid, position and token.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "follow_down_show",
        md_etype = LogType.Action)
public class TrackFollowDownShow implements ProguardKeep {
    public static class Info implements ProguardKeep {
        public String live_id = "";
        public String live_uid = "";
        /**
         * pos is a string, so a list index such as 3 is stored as "3".
         */
        public String pos = "";
        public String token = "";
    }
    /**
     * Until a caller assigns a list this field stays null rather than empty.
     */
    public List<Info> infos = null;
}

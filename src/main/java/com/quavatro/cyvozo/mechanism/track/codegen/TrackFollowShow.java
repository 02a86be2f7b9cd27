/*
 * Event class for the "follow_show" Action event whose only field is a list of entries, each with
 * live id, live uid, position and token.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "follow_show",
        md_etype = LogType.Action)
public class TrackFollowShow implements ProguardKeep {
    public static class Info implements ProguardKeep {
        public String live_id = "";
        public String live_uid = "";
        public String pos = "";
        public String token = "";
    }
    /**
     * This field is left null, so adding to infos without first assigning a list throws a
     * NullPointerException.
     */
    public List<Info> infos = null;
}

/*
 * Event class for the "follow_batch_show" Action event, carrying a list of entries that each pair
 * a live uid with a token.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "follow_batch_show",
        md_etype = LogType.Action)
public class TrackFollowBatchShow implements ProguardKeep {
    /**
     * Each list element holds its own uid and token strings.
     */
    public static class Info implements ProguardKeep {
        public String live_uid = "";
        public String token = "";
    }
    /**
     * This field starts as null, not as an empty list, so code that reads infos must check for
     * null before iterating.
     */
    public List<Info> infos = null;
}

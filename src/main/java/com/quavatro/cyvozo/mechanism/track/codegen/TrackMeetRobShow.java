/*
 * Describes the meet_rob_show event, a non-real-time Action log carrying a list of Info entries,
 * each holding a category_id and category_name string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(md_eid = "meet_rob_show", md_etype = LogType.Action, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetRobShow implements ProguardKeep {
    /**
     * Unlike the string fields, this starts as null rather than an empty list, so code reading it
     * must null-check before iterating.
     */
    public List<Info> infos = null;

    public static class Info implements ProguardKeep {
        public String category_id = "";
        public String category_name = "";
    }
}

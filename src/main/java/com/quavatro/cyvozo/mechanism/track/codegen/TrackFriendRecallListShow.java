/*
 * Event class for firend_recall_list_show, an Action that is not real-time, carrying a list of
 * Info entries that each hold one uid.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

import java.util.List;

@Track(
        isRealTime = false,
        md_eid = "firend_recall_list_show",
        md_etype = LogType.Action)
public class TrackFriendRecallListShow implements ProguardKeep {

    /**
     * Starts as null; the caller builds the list from Info objects, whose constructor replaces the
     * empty uid default.
     */
    public List<Info> infos = null;

    public static class Info implements ProguardKeep {

        public String uid = "";

        public Info(String uid) {
            this.uid = uid;
        }
    }
}

/*
 * Event class for adorable_square_show, an Action, not real-time, carrying a list of Info entries
 * that each hold one uid.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

import java.util.List;

@Track(
        isRealTime = false,
        md_eid = "adorable_square_show",
        md_etype = LogType.Action)
public class TrackAdorableSquareShow implements ProguardKeep {

    /**
     * Null until the caller assigns a list; nothing here creates or fills it.
     */
    public List<Info> infos = null;

    public static class Info implements ProguardKeep {
        public String uid = "";

        public Info(String uid) {
            this.uid = uid;
        }
    }

}

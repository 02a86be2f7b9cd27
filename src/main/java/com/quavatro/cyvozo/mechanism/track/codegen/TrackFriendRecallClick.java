/*
 * Event class for firend_recall_click, a Click that is not real-time, carrying one String t_id
 * that defaults to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "firend_recall_click",
        md_etype = LogType.Click)
public class TrackFriendRecallClick implements ProguardKeep {

    public String t_id = "";

}

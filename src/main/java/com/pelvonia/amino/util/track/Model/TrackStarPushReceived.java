/*
 * Holds the fields of the "star_push_received" Action event, flagged real-time without path info.
 * Its fields match TrackStarPushClicked's, in a different order.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_push_received", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = true)
public class TrackStarPushReceived implements ProguardKeep {
    public String push_id = "";
    public String type = "";
    public String push_token = "";
    public String push_channel = "";
    public String inke_push = "";

}

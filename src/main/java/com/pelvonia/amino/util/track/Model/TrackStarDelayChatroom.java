/*
 * Holds the fields of the "star_delay_chatroom" Action event, flagged neither real-time nor
 * carrying path info; every field starts as "" rather than null.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_delay_chatroom", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackStarDelayChatroom implements ProguardKeep {
    public String live_id = "";
    public String ping_baidu = "";
    public String delay_ms = "";
    public String url = "";

}

/*
 * Holds the fields of the "star_delay_image" Action event, flagged neither real-time nor carrying
 * path info. Its fields match TrackStarDelayVideo's; only the event id differs.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_delay_image", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackStarDelayImage implements ProguardKeep {
    public String thread_id = "";
    public String ping_baidu = "";
    public String delay_ms = "";
    public String url = "";
    public String type = "";
    public String size = "";

}

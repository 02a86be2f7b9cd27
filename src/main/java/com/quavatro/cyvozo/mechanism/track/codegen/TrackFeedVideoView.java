/*
 * Event class for the "feed_video_view" Action event, flagged real-time with path info, holding
 * feed identity, token, type and two duration fields.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = true, isRealTime = true,
        md_eid = "feed_video_view",
        md_etype = LogType.Action)
public class TrackFeedVideoView implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String token = "";
    public String type = "";
    /**
     * Durations are strings, so a caller formats a number such as 12 as "12" before assigning it.
     */
    public String duration_s = "";
    /**
     * The name is_atuo stays as spelled, and any caller setting it depends on that exact name.
     */
    public String is_atuo = "";
    public String view_duration_s = "";
}

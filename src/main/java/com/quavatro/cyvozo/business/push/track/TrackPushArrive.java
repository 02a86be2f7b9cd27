/*
 * Declares the push_arrive action event through the Track annotation as a non-realtime event
 * without path info.
 */
package com.quavatro.cyvozo.business.push.track;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
        md_eid = "push_arrive",
        md_etype = LogType.Action,
        isRealTime = false,
        isCarryPathInfo = false
)
public class TrackPushArrive implements ProguardKeep {
    /**
     * Every string field starts as "", so a field a caller leaves unset holds an empty string
     * rather than null.
     */
    public String timestamp = "";
    public String task_id = "";
    public String msgtime = "";
    public String source = "";
    public String type = "";
    public String action = "";
    public String busi_type = "";
    public String notify_enabled = "";
    public String push_id = "";
    public String push_channel = "";
    public String push_token = "";
    /**
     * An int flag that stays 0 unless a caller sets it.
     */
    public int inke_push = 0;
}

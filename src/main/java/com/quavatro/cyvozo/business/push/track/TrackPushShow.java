/*
 * Declares the push_show action event as a non-realtime event without path info.
 */
package com.quavatro.cyvozo.business.push.track;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
        md_eid = "push_show",
        md_etype = LogType.Action,
        isRealTime = false,
        isCarryPathInfo = false
)
public class TrackPushShow implements ProguardKeep {
    /**
     * Each field defaults to "" until a caller sets it.
     */
    public String task_id = "";
    public String msgtime = "";
    public String type = "";
    public String target = "";
    public String notify_enabled = "";
}

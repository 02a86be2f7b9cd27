/*
 * Declares the push_click action event through the Track annotation as a non-realtime event that
 * carries no path info.
 */
package com.quavatro.cyvozo.business.push.track;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
        md_eid = "push_click",
        md_etype = LogType.Action,
        isRealTime = false,
        isCarryPathInfo = false
)
public class TrackPushClick implements ProguardKeep {
    /**
     * String fields default to "", so unset values go out empty rather than null.
     */
    public String task_id = "";
    public String msgtime = "";
    public String type = "";
    public String target = "";
    public String busi_type = "";
    public String is_notify = "";
    public String notify_channel = "";
    public String brand = "";
    public String model = "";
    public String incremental = "";
    public String push_id = "";
    public String push_channel = "";
    public String push_token = "";
    /**
     * An int flag that stays 0 until a caller assigns it.
     */
    public int inke_push = 0;
}

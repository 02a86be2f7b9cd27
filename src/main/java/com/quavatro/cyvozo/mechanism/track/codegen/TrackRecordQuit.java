/*
 * Action event payload for leaving a recorded replay. It carries path info, the live ids, time
 * spent and a timestamp.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 录播退出
 */
@Track(md_etype = LogType.Action, md_eid = "record_quit", isRealTime = false, isCarryPathInfo = true)
public class TrackRecordQuit implements ProguardKeep {

    public String live_id = "";
    public String live_uid = "";

    /**
     * Measured in seconds, unlike the duration_ms fields of other events.
     */
    public String duration_s = "";     //停留时间
    public String timestamp = "";
}

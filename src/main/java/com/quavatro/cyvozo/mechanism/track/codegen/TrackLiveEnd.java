/*
 * Describes the live_end action event with isRealTime = true; live_id, duration_s and peak are
 * strings, so callers must convert any numeric values before assigning them.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 直播间结束
 */
@Track(md_eid = "live_end", md_etype = LogType.Action, isRealTime = true, isCarryPathInfo = false)
public class TrackLiveEnd implements ProguardKeep {
    public String live_id = "";
    public String duration_s = "";
    public String peak = "";
}

/*
 * Declares the pk_stream_open Quality event, with isRealTime true and isCarryPathInfo false,
 * holding live_id, addr, domain, status and duration_ms as strings that start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "pk_stream_open",md_etype = LogType.Quality, isCarryPathInfo = false, isRealTime = true)
public class TrackPkStreamOpen implements ProguardKeep {
    public String live_id = "";
    public String addr = "";
    public String duration_ms = "";
    public String status = "";
    public String domain = "";
}

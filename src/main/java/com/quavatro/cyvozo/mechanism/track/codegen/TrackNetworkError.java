/*
 * Describes the network_error event, a non-real-time Quality log with url, type, code, message,
 * api and server_info fields, where even code is held as a string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "network_error", md_etype = LogType.Quality, isRealTime = false, isCarryPathInfo = false)
public class TrackNetworkError implements ProguardKeep {
    public String url = "";
    public String type = "";
    public String code = "";
    public String message = "";
    public String api = "";
    public String server_info = "";
}

/*
 * Declares the ping_result Quality event, with isRealTime and isCarryPathInfo both false, as a
 * list of entries each holding host, ip and cost as strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

@Track(md_eid = "ping_result",md_etype = LogType.Quality, isCarryPathInfo = false, isRealTime = false)
public class TrackPingResult implements ProguardKeep {

    public static class Info implements ProguardKeep {
        public String host = "";
        public String ip = "";
        public String cost = "";
    }

    /**
     * Starts null, so a caller must assign a list before adding entries.
     */
    public List<Info> infos = null;
}

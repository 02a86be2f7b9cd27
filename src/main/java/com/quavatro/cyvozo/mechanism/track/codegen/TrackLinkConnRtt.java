/*
 * Declares the link_conn_rtt Quality event, sent without path info and not in real time, with five
 * text fields that default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 打点全链路耗时上报
 */
@Track(
        md_eid = "link_conn_rtt",
        md_etype = LogType.Quality,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackLinkConnRtt implements ProguardKeep {
    public String rtt = "";
    public String conn = "";
    public String coutry = "";
    public String provience = "";
    public String city = "";
}

/*
 * Holds the link_status_sa quality event; like link_status it carries live_id, errcode, host, port
 * and conn_state, but it has stage, duration_ms and slot where link_status has count and type.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 连接性能指标：连接整体状态
 */
@Track(md_eid = "link_status_sa", md_etype = LogType.Quality, isRealTime = false, isCarryPathInfo = false)
public class TrackLinkStatusSa implements ProguardKeep {
    public String live_id = "";
    public String stage = "";
    public String errcode = "";
    public String host = "";
    public String port = "";
    public String conn_state = "";
    public String duration_ms = "";
    public String slot = "";
}

/*
 * Describes the link_status quality event, which carries the same errcode, host, port and
 * conn_state fields as link_handshake_succ, plus live_id, count and type, all strings that start
 * empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 连接性能指标：连接整体状态
 */
@Track(md_eid = "link_status", md_etype = LogType.Quality, isRealTime = false, isCarryPathInfo = false)
public class TrackLinkStatus implements ProguardKeep {
    public String live_id = "";
    public String count = "";
    public String errcode = "";
    public String host = "";
    public String port = "";
    public String type = "";
    public String conn_state = "";
}

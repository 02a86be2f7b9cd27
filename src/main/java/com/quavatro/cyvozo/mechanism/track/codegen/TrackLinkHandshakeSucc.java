/*
 * Describes the link_handshake_succ quality event as four public string fields that start empty,
 * so any value a caller leaves unset stays an empty string, not null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 连接性能指标：连接成功的握手信息
 */
@Track(md_eid = "link_handshake_succ", md_etype = LogType.Quality, isRealTime = false, isCarryPathInfo = false)
public class TrackLinkHandshakeSucc implements ProguardKeep {
    public String errcode = "";
    public String host = "";
    public String port = "";
    public String conn_state = "";
}

/*
 * Holds the link_sa_backup quality event; cost, code and msg_count are numbers kept as strings, so
 * callers convert them, and any field left unset stays empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 连接性能指标：sa补发完成
 */
@Track(md_eid = "link_sa_backup", md_etype = LogType.Quality, isRealTime = false, isCarryPathInfo = false)
public class TrackLinkSaBackup implements ProguardKeep {
    public String cost = "";
    public String code = "";
    public String conn_state = "";
    public String msg_count = "";
}

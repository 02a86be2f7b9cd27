/*
 * Models the link_sa_cjr_speed quality event with a single field, cost, a string that callers
 * format from a number and that starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 连接性能指标：sa补发完成，CJR内存队列消息补发的时延。
 */
@Track(md_eid = "link_sa_cjr_speed", md_etype = LogType.Quality, isRealTime = false, isCarryPathInfo = false)
public class TrackLinkSaCjrSpeed implements ProguardKeep {
    public String cost = "";
}

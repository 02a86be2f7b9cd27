/*
 * Models the link_ua_cjr_speed quality event, shaped like link_sa_cjr_speed, with one cost string
 * that starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 连接性能指标：用户行为，CJR内存消息入队后，补发追踪时候的时延。
 */
@Track(md_eid = "link_ua_cjr_speed", md_etype = LogType.Quality, isRealTime = false, isCarryPathInfo = false)
public class TrackLinkUaCjrSpeed implements ProguardKeep {
    public String cost = "";
}

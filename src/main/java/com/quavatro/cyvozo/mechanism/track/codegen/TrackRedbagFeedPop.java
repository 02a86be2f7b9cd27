package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 点击红包图标
 */
@Track(md_etype = LogType.Visit, md_eid = "redbag_feed_pop", isCarryPathInfo = false, isRealTime = false)
public class TrackRedbagFeedPop implements ProguardKeep {
}

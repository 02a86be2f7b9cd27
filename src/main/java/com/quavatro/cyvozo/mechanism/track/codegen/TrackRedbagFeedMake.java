package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 我要造个红包
 */
@Track(md_etype = LogType.Visit, md_eid = "redbag_feed_make", isCarryPathInfo = false, isRealTime = false)
public class TrackRedbagFeedMake implements ProguardKeep {
}

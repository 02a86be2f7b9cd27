package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 手慢了或别人抢的
 */
@Track(md_etype = LogType.Visit, md_eid = "redbag_feed_finish", isCarryPathInfo = false, isRealTime = false)
public class TrackRedbagFeedFinish implements ProguardKeep {
}

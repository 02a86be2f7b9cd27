package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// Feed内容分发页tab导流上报
@Track(md_eid = "feed_tab_diversion", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedTabDiversion implements ProguardKeep {
}

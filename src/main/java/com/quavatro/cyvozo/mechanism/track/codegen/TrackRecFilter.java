package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 推荐筛选
 */
@Track(md_etype = LogType.Click, md_eid = "rec_filter", isCarryPathInfo = false, isRealTime = false)
public class TrackRecFilter implements ProguardKeep {
}

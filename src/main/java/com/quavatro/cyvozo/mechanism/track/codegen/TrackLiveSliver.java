package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 点击切屏
 */
@Track(md_eid = "live_sliver", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveSliver implements ProguardKeep {


}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 腾讯互娱活动弹窗展现
 */
@Track(md_eid = "live_tencent", md_etype = LogType.Visit,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveTencent implements ProguardKeep {

    
}

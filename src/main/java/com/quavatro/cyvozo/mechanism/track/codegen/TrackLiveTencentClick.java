package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 腾讯互娱活动弹窗点击
 */
@Track(md_eid = "live_tencent_click", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveTencentClick implements ProguardKeep {

    
}

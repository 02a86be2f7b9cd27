package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_privilege
 * 直播间特权按钮点击
 */
@Track(md_eid = "live_privilege", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLivePrivilege implements ProguardKeep {

    
}

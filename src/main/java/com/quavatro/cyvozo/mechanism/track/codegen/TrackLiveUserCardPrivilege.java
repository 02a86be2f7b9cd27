package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 用户卡片特权按钮点击
 */
@Track(md_eid = "live_user_card_privilege", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveUserCardPrivilege  implements ProguardKeep{

    
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 游客登录点击
 */
@Track(md_eid = "login_visitor", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLoginVisitor  implements ProguardKeep{

}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 多账号页面打开
 */
@Track(md_eid = "login_open_multi_user", md_etype = LogType.Visit,isCarryPathInfo = false,isRealTime = false)
public class TrackLoginOpenMultiUser implements ProguardKeep {

}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 退出登录弹窗展示
 */
@Track(md_eid = "login_out_show", md_etype = LogType.Visit,isCarryPathInfo = false,isRealTime = false)
public class TrackLoginOutShow implements ProguardKeep {

}

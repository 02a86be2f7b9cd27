package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 登录界面关闭按钮点击上报
 */
@Track(md_eid = "login_close", md_etype = LogType.Click, isRealTime = false)
public class TrackLoginClose implements ProguardKeep {
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 注销界面曝光
 */
@Track(md_eid = "logout_cancel_page_show", md_etype = LogType.Visit, isRealTime = false)
public class TrackLogoutCancelPageShow implements ProguardKeep {
}

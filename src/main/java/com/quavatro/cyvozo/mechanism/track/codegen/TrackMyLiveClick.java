package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 我的直播点击量/用户数
 */
@Track(md_eid = "uc_mylive_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMyLiveClick implements ProguardKeep {
}

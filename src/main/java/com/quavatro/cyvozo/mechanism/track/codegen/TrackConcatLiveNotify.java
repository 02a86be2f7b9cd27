package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    聊天底部通知开播
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "concat_live_notify", md_etype = LogType.Click)
public class TrackConcatLiveNotify implements ProguardKeep {

}

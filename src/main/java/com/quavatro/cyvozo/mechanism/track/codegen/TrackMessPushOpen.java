package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 消息页推送引导条开启点击
 */
@Track(md_eid = "mess_push_open", md_etype = LogType.Click, isRealTime = false)
public class TrackMessPushOpen implements ProguardKeep {
}

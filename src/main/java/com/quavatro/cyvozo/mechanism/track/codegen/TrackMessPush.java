package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 消息页开启推送引导条曝光
 */
@Track(md_eid = "mess_push", md_etype = LogType.Action, isRealTime = false)
public class TrackMessPush implements ProguardKeep {
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    打招呼列表全部已读
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "mess_greet_read", md_etype = LogType.Click)
public class TrackMessGreetRead implements ProguardKeep {
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    打招呼会话清空
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "mess_greet_clear", md_etype = LogType.Click)
public class TrackMessGreatClear implements ProguardKeep {
}

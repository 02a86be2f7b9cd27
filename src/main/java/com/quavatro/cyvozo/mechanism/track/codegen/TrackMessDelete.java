package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    私信会话删除
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "mess_delete", md_etype = LogType.Click)
public class TrackMessDelete implements ProguardKeep {
}

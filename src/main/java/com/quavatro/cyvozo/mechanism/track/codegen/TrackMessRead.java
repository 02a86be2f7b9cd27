package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    私信会话标为已读
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "mess_read", md_etype = LogType.Click)
public class TrackMessRead implements ProguardKeep {
}

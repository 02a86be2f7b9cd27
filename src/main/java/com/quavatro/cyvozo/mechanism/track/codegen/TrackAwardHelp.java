package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    榜单说明
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "award_help", md_etype = LogType.Click)
public class TrackAwardHelp implements ProguardKeep {

}

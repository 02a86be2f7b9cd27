/*
 * Declares the Visit event dz_enter, flagged not real-time and without path info. Its one field,
 * enter, starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    打开礼物面板
 */
@Track(md_eid = "dz_enter", md_etype = LogType.Visit, isRealTime = false, isCarryPathInfo = false)
public class TrackDzEnter implements ProguardKeep {
    public String enter = "";
}

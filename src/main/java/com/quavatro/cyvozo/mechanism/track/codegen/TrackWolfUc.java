/*
 * Declares the Visit event "wolf_uc" with two string fields, enter and type, both starting empty;
 * it carries no path info and is not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Visit, md_eid = "wolf_uc", isCarryPathInfo = false, isRealTime = false)
public class TrackWolfUc implements ProguardKeep {
    public String enter = "";//入口
    public String type = "";
}

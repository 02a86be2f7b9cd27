/*
 * Declares the Click event "wolf_help" with two string fields, room_type and enter, both starting
 * empty; it carries no path info and is not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Click, md_eid = "wolf_help", isCarryPathInfo = false, isRealTime = false)
public class TrackWolfHelp implements ProguardKeep {
    public String room_type = "";//房间类型
    public String enter = "";//入口
}

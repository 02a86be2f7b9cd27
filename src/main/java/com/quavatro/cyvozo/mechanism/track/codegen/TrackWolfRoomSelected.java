/*
 * Declares the Click event "wolf_room_selected", whose single room_type field starts as an empty
 * string; it carries no path info and is not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Click, md_eid = "wolf_room_selected", isCarryPathInfo = false, isRealTime = false)
public class TrackWolfRoomSelected implements ProguardKeep {
    public String room_type = "";//房间类型
}

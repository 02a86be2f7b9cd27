/*
 * Payload for the action_gesture event, an Action log that carries path info and is not sent in
 * real time; the four fields start as empty strings, not null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    操作手势
 */
@Track(isCarryPathInfo = true, isRealTime = false, md_eid = "action_gesture", md_etype = LogType.Action)
public class TrackActionGesture implements ProguardKeep {

    public String start = "";
    public String down = "";
    public String up = "";
    public String duration = "";
}

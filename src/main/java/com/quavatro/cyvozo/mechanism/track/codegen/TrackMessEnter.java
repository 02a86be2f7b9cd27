/*
 * Declares the payload of the mess_enter visit event; its @Track settings mark it as not real-time
 * and without path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    进入私信页
 */
@Track(md_eid = "mess_enter", md_etype = LogType.Visit, isRealTime = false, isCarryPathInfo = false)
public class TrackMessEnter implements ProguardKeep {
    /**
     * The uid of the other party.
     */
    public String obj_uid = "";
    public String enter = "";
}

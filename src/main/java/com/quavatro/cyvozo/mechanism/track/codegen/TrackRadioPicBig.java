/*
 * Declares the radio_pic_big Visit event with isRealTime and isCarryPathInfo both false, holding
 * only a live_id string that starts empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "radio_pic_big",md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackRadioPicBig implements ProguardKeep {
    public String live_id = "";
}

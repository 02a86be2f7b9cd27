/*
 * Declares the radio_pic_success Visit event with isRealTime and isCarryPathInfo both false,
 * holding only a live_id string that starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "radio_pic_success",md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackRadioPicSuccess implements ProguardKeep {
    public String live_id = "";
}

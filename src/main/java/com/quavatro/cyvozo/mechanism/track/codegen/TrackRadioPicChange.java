/*
 * Declares the radio_pic_change Click event with isRealTime and isCarryPathInfo both false,
 * holding only a live_id string that starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "radio_pic_change",md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackRadioPicChange implements ProguardKeep {
    public String live_id = "";
}

/*
 * Declares the radio_label Click event with isRealTime and isCarryPathInfo both false, holding
 * only a live_id string that starts empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "radio_label",md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackRadioLabel implements ProguardKeep {
    public String live_id = "";
}

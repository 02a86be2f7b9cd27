/*
 * Declares the radio_lianmai Click event with isRealTime and isCarryPathInfo both false, holding
 * live_id, live_uid, role and pos strings; each starts empty, so unset values are never null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "radio_lianmai",md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackRadioLianmai implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";
    public String role = "";
    public String pos = "";
}

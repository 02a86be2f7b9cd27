/*
 * Declares the radio_lianmai_end Click event with isRealTime and isCarryPathInfo both false,
 * holding live_id, lianmai_uid and role strings that each start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "radio_lianmai_end",md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackRadioLianmaiEnd implements ProguardKeep {
    public String live_id = "";
    public String lianmai_uid = "";
    public String role = "";
}

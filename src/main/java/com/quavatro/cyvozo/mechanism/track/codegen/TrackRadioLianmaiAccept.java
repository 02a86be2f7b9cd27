/*
 * Declares the radio_lianmai_accept Click event with isRealTime and isCarryPathInfo both false,
 * holding live_id and lianmai_uid strings that each start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "radio_lianmai_accept",md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackRadioLianmaiAccept implements ProguardKeep {
    public String live_id = "";
    public String lianmai_uid = "";
}

/*
 * Declares the radio_social Visit event with isRealTime and isCarryPathInfo both false; its one
 * value, enter, starts empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "radio_social",md_etype = LogType.Visit, isCarryPathInfo = false, isRealTime = false)
public class TrackRadioSocial implements ProguardKeep {
    public String enter = "";
}

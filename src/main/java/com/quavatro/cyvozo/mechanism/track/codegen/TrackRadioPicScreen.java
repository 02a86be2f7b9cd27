/*
 * Declares the radio_pic_screen Click event with isRealTime and isCarryPathInfo both false,
 * holding live_id and pos strings that each start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "radio_pic_screen",md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackRadioPicScreen implements ProguardKeep {
    public String live_id = "";
    public String pos = "";
}

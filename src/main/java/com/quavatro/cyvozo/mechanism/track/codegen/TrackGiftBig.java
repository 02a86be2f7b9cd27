/*
 * Event class for the "gift_big" Click event carrying live id, live uid and gift id, marked
 * neither real-time nor carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "gift_big",
        md_etype = LogType.Click)
public class TrackGiftBig implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";
    /**
     * gift_id defaults to an empty string.
     */
    public String gift_id = "";
}

/*
 * Event class for the "gift_conf_check" Action event with live id, live uid, a status value and an
 * ext field.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "gift_conf_check",
        md_etype = LogType.Action)
public class TrackGiftConfCheck implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";
    public String status = "";
    /**
     * ext is a free-form string, so any extra detail must be turned into text by the caller.
     */
    public String ext = "";
}

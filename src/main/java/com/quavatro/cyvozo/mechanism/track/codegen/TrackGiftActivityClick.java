/*
 * Event class for the "gift_activity_click" Click event holding a live id and live uid, marked
 * neither real-time nor carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "gift_activity_click",
        md_etype = LogType.Click)
public class TrackGiftActivityClick implements ProguardKeep {
    /**
     * Both fields default to empty strings.
     */
    public String live_id = "";
    public String live_uid = "";
}

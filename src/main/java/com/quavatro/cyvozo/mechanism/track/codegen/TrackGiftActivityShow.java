/*
 * Event class for the "gift_activity_show" Visit event, the Visit counterpart of
 * gift_activity_click, with the same two fields.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "gift_activity_show",
        md_etype = LogType.Visit)
public class TrackGiftActivityShow implements ProguardKeep {
    /**
     * Both fields stay empty strings until set.
     */
    public String live_id = "";
    public String live_uid = "";
}

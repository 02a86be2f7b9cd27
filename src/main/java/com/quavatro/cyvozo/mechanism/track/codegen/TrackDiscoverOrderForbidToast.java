/*
 * Event class for discover_order_forbid_toast, typed Visit and not real-time, with card_id
 * defaulting to empty and an int tid.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "discover_order_forbid_toast",
        md_etype = LogType.Visit)
public class TrackDiscoverOrderForbidToast implements ProguardKeep {

    public String card_id = "";
    public int tid;

}

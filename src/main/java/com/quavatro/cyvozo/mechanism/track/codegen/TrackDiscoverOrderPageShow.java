/*
 * Event class for discover_order_page_show, typed Visit and not real-time, holding int tid and
 * from and a String card_id defaulting to null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "discover_order_page_show",
        md_etype = LogType.Visit)
public class TrackDiscoverOrderPageShow implements ProguardKeep {

    public int tid;
    public String card_id;
    public int from;

}

/*
 * Event class for discover_order_click, a Click that is not real-time; card_id is a String here,
 * next to int tid and from.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "discover_order_click",
        md_etype = LogType.Click)
public class TrackDiscoverOrderClick implements ProguardKeep {

    public int tid;
    public String card_id;
    public int from;
}

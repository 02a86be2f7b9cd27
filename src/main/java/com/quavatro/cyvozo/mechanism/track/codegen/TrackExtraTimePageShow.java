/*
 * Event class for extra_time_page_show, typed Visit and not real-time, carrying one String live_id
 * that defaults to null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "extra_time_page_show",
        md_etype = LogType.Visit)
public class TrackExtraTimePageShow implements ProguardKeep {

    public String live_id;

}

/*
 * Event class for discover_card_detail_click, a Click that is not real-time, holding int tid,
 * card_id and click_type, each 0 unless set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "discover_card_detail_click",
        md_etype = LogType.Click)
public class TrackDiscoverCardDetailClick implements ProguardKeep {

    public int tid;
    public int card_id;
    public int click_type;

}

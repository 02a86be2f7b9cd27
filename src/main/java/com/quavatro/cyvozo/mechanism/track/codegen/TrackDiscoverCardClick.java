/*
 * Event class for discover_card_click, a Click that is not real-time, holding int card_id, tid and
 * pag_type, each 0 unless set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "discover_card_click",
        md_etype = LogType.Click)
public class TrackDiscoverCardClick implements ProguardKeep {

    public int card_id;
    public int tid;
    public int pag_type;

}

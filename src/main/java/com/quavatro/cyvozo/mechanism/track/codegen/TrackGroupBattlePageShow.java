/*
 * Event class for groupbattle_page_show, typed Visit and not real-time, carrying String live_id
 * and mode, both null unless set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "groupbattle_page_show",
        md_etype = LogType.Visit)
public class TrackGroupBattlePageShow implements ProguardKeep {

    public String live_id;
    public String mode;

}

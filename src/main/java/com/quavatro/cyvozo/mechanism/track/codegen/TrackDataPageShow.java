package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.tracker.annotation.Track;
import com.quavatro.cyvozo.tracker.model.LogType;

/**
 * Action event data_page_show, carries no fields besides the event itself.
 */
@Track(
        isRealTime = false,
        md_eid = "data_page_show",
        md_etype = LogType.Action)
public class TrackDataPageShow implements ProguardKeep {
}

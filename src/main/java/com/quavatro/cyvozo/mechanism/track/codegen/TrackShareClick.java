package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Share event sent by the share trackers; every field is a string, empty by default.
 */
@Track(md_eid = "share_click", md_etype = LogType.Click, isRealTime = false)
public class TrackShareClick implements ProguardKeep {
    public String obj_id = "";
    public String enter = "";
}

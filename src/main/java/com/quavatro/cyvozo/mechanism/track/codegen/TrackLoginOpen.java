package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Action event login_open, fields start empty and stay empty unless set.
 */
@Track(isRealTime = false, md_eid = "login_open", md_etype = LogType.Action)
public class TrackLoginOpen implements ProguardKeep {
    public String get = "";
    public String enter = "";
}

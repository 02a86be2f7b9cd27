package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Action event login_click, fields start empty and stay empty unless set.
 */
@Track(isRealTime = false, md_eid = "login_click", md_etype = LogType.Action)
public class TrackLoginClick implements ProguardKeep {
    public String platform = "";
}

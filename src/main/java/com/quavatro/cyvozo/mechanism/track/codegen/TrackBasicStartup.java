package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Action event basic_startup, fields start empty and stay empty unless set.
 */
@Track(isRealTime = false, md_eid = "basic_startup", md_etype = LogType.Action)
public class TrackBasicStartup implements ProguardKeep {
    public String start_type = "";
    public String channel = "";
    public String group = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Action event login_auth_phone, fields start empty and stay empty unless set.
 */
@Track(isRealTime = false, md_eid = "login_auth_phone", md_etype = LogType.Action)
public class TrackLoginAuthPhone implements ProguardKeep {
    public String errcode = "";
    public String errmsg = "";
    public String enter = "";
}

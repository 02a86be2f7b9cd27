package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Action event login_auth_third, fields start empty and stay empty unless set.
 */
@Track(isRealTime = false, md_eid = "login_auth_third", md_etype = LogType.Action)
public class TrackLoginAuthThird implements ProguardKeep {
    public String errmsg = "";
    public String platform = "";
    public String errcode = "";
    public String enter = "";
}

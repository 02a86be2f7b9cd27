package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 用户主页访问: the profile owner's uid and where the visit came from.
 */
@Track(md_etype = LogType.Click, md_eid = "user_profile", isCarryPathInfo = false, isRealTime = false)
public class TrackUserProfile implements ProguardKeep {

    public String obj_uid = "";
    public String enter = "";
}

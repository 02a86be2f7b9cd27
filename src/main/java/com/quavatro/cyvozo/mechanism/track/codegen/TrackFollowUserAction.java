package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    关注用户
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "follow_user_action", md_etype = LogType.Action)
public class TrackFollowUserAction implements ProguardKeep {

    /**
     * Fields start as empty strings rather than null, and any left unset stay empty.
     */
    public String action = "";
    public String follow_uid = "";
    public String obj_id = "";
    public String obj_type = "";
    public String role = "";
    public String pos = "";
}

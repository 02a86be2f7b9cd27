package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Action event share_result, fields start empty and stay empty unless set.
 */
@Track(isRealTime = false, md_eid = "share_result", md_etype = LogType.Action)
public class TrackShareResult implements ProguardKeep {
    public String obj_uid = "";
    public String obj_id = "";
    public String errmsg = "";
    public String platform = "";
    public String status = "";
    public String timestamp = "";
}

/*
 * Declares the Visit event "uc_profile_feed" with three string fields, obj_uid, page and enter,
 * each starting empty until set; it carries no path info and is not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Visit, md_eid = "uc_profile_feed", isCarryPathInfo = false, isRealTime = false)
public class TrackUcProfileFeed implements ProguardKeep {
    public String obj_uid = "";
    public String page = "";
    public String enter = "";//入口
}

/*
 * Declares the Action event "wolf_follow_action", flagged real-time and carrying no path info; its
 * follow_uid, action and enter fields all start as empty strings until set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_etype = LogType.Action, md_eid = "wolf_follow_action", isCarryPathInfo = false, isRealTime = true)
public class TrackWolfFollowAction implements ProguardKeep {
    public String follow_uid = "";
    public String action = "";
    public String enter = "";//入口
}

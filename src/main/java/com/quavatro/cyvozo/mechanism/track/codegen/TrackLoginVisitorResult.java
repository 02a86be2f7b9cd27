/*
 * Describes the login_visitor_result event, a non-real-time Action log carrying errcode, errmsg
 * and visitor_uid strings that all start empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "login_visitor_result", md_etype = LogType.Action, isRealTime = false, isCarryPathInfo = false)
public class TrackLoginVisitorResult implements ProguardKeep {
    public String errcode = "";
    public String errmsg = "";
    public String visitor_uid = "";
}

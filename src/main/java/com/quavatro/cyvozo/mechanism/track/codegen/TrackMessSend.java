/*
 * Describes the mess_send event, a non-real-time Click log with obj_id, obj_uid, token and enter
 * strings, matching the fields of TrackMessFollow.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "mess_send", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMessSend implements ProguardKeep {
    public String obj_id = "";
    public String obj_uid = "";
    public String token = "";
    public String enter = "";
}

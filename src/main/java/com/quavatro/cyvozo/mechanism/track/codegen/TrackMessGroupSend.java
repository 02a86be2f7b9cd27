/*
 * Describes the mess_group_send event, a non-real-time Click log with the same uid_list and tab
 * string fields as TrackMessGroup.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "mess_group_send", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMessGroupSend implements ProguardKeep {
    public String uid_list = "";
    public String tab = "";
}

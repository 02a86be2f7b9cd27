/*
 * Describes the meet_rob_click event, a non-real-time Click log carrying a category_id and
 * category_name pair, both empty strings until assigned.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_rob_click", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetRobClick implements ProguardKeep {
    public String category_id = "";
    public String category_name = "";
}

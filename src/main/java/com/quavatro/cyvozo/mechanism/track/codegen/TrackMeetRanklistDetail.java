/*
 * Describes the meet_ranklist_detail event, a non-real-time Click log whose one field, list, is a
 * String rather than a collection.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "meet_ranklist_detail", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackMeetRanklistDetail implements ProguardKeep {
    public String list = "";
}

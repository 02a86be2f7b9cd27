/*
 * Visit-type event star_home_notes_live_show carrying only the live id, which defaults to an empty
 * string.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//点击星播首页笔记的点
@Track(
        md_eid = "star_home_notes_live_show",
        md_etype = LogType.Visit,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHomeNoteLiveShow implements ProguardKeep {

    public String live_id = "";
}

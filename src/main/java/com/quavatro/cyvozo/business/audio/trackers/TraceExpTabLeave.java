/*
 * Action event star_exp_tab_leave that carries the start and end times as strings, both null until
 * set.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_exp_tab_leave", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
/**
 * Description ：明星体验脱开后埋点
 */
public class TraceExpTabLeave implements ProguardKeep {

    public String start_time;
    public String end_time;
}

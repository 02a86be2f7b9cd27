/*
 * Click event for the hall's second-level tab, sent as a non-real-time Click log.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 大厅二级tab点击量
 */
@Track(md_eid = "hall_sub_tab_click", md_etype = LogType.Click, isRealTime = false)
public class TrackHallSubTabClick implements ProguardKeep {
    /**
     * Name of the clicked tab; it stays null unless the caller sets it.
     */
    public String tab_name;
}

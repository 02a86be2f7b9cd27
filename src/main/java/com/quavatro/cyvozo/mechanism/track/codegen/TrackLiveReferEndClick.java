/*
 * Click event for the schedule submit button, with room and task ids and no click type.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 点击排课提交，点击量,去重点击人数 点击为放肆提交按钮
 */
@Track(md_eid = "live_refer_end_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLiveReferEndClick implements ProguardKeep {
    public String live_id;
    /**
     * Null unless set.
     */
    public String task_id;
}

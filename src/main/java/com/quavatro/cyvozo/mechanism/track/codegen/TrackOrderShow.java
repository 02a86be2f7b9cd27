/*
 * Payload for the non-real-time Visit event order_show, holding the task id, which is null until
 * set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 新人工单卡片显示
 */
@Track(isRealTime = false, md_eid = "order_show", md_etype = LogType.Visit)
public class TrackOrderShow implements ProguardKeep {
    public String task_id; //任务id
}

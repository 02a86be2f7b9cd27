/*
 * Event class with no fields for the "follow_batch_close" Click event, marked neither real-time
 * nor carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Instances carry no data beyond this annotation.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "follow_batch_close",
        md_etype = LogType.Click)
public class TrackFollowBatchClose implements ProguardKeep {
    //批量关注页关闭
}

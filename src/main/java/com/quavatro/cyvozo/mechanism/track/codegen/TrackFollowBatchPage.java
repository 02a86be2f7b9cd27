/*
 * Event class with no fields for the "follow_batch_page" Visit event, marked neither real-time nor
 * carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Only the Visit type and event id separate it from the batch close class.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "follow_batch_page",
        md_etype = LogType.Visit)
public class TrackFollowBatchPage implements ProguardKeep {
    //推荐关注盒子页面，批量关注
}

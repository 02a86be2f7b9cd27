/*
 * Payload for feed_filter_selected, a non-real-time Click log without path info; it records
 * make_stage and filter_id, both strings that start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    选中滤镜时埋点
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_filter_selected", md_etype = LogType.Click)
public class TrackFeedFilterSelected implements ProguardKeep {

    public String make_stage = "";
    public String filter_id = "";
}

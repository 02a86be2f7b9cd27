/*
 * Payload for feed_high_selected, a non-real-time Click log without path info; make_stage and
 * animation are strings that both default to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    高级编辑中选中的动画
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_high_selected", md_etype = LogType.Click)
public class TrackFeedHighSelected implements ProguardKeep {

    public String make_stage = "";
    public String animation = "";
}

/*
 * Payload for feed_follow_guide, a non-real-time Click log without path info; guide_switch is a
 * string, so any on or off state is stored as text.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    Feed流关注引导
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_follow_guide", md_etype = LogType.Click)
public class TrackFeedFollowGuide implements ProguardKeep {

    public String guide_switch = "";
}

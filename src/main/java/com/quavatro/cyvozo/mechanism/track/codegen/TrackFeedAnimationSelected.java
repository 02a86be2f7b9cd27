/*
 * Payload for feed_animation_selected, a non-real-time Click log without path info; make_stage is
 * its only field and starts as an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    点击了动画
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_animation_selected", md_etype = LogType.Click)
public class TrackFeedAnimationSelected implements ProguardKeep {

    public String make_stage = "";
}

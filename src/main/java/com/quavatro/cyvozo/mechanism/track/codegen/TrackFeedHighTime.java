/*
 * Payload for feed_high_time, a non-real-time Click log without path info; it records make_stage
 * alone, which is an empty string until set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    非持久性编辑选择时变速按钮，点击逐帧选择
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_high_time", md_etype = LogType.Click)
public class TrackFeedHighTime implements ProguardKeep {

    public String make_stage = "";
}

/*
 * Payload for feed_high_animation, a non-real-time Click log without path info; make_stage is its
 * only field and starts as an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    选中动画后去掉，编译时长按钮，并且点击逐帧选择
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_high_animation", md_etype = LogType.Click)
public class TrackFeedHighAnimation implements ProguardKeep {

    public String make_stage = "";
}

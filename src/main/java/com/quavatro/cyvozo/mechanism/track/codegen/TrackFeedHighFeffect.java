/*
 * Payload for feed_high_feffect, a Click log that is not real-time and has no path info; it
 * records only make_stage, which is empty by default.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    选中特效后去掉，编译时长按钮，并且点击逐帧选择
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_high_feffect", md_etype = LogType.Click)
public class TrackFeedHighFeffect implements ProguardKeep {

    public String make_stage = "";
}

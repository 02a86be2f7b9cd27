/*
 * Event class with no fields for the "feed_voice" Click event, marked neither real-time nor
 * carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Only the event id and type here set it apart from the other field-less click classes.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "feed_voice",
        md_etype = LogType.Click)
public class TrackFeedVoice implements ProguardKeep {
    //发现切片 - > 声音
    //    切片注册按钮点击(进入声音组件针对切片注册)
}

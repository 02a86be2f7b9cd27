package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 播放页左功能栏点击上报
@Track(md_eid = "feed_play_bar", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedPlayBar implements ProguardKeep {
}

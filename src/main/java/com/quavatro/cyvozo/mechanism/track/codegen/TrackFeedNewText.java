package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 文本默认样式点击上报
@Track(md_eid = "feed_new_text", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedNewText implements ProguardKeep {
}

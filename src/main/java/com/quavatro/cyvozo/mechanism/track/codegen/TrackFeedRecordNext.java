package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 录制页下一步点击上报
@Track(md_eid = "feed_record_next", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedRecordNext implements ProguardKeep {
}

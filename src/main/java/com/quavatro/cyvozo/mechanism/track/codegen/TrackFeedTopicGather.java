package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 话题圈页面进入上报
@Track(md_eid = "feed_topic_gather", md_etype = LogType.Visit, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedTopicGather implements ProguardKeep {
}

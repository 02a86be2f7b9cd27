package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 个人主页点击日作发布入口
 */

@Track(md_etype = LogType.Click, md_eid = "uc_feed_publish", isCarryPathInfo = false, isRealTime = false)
public class TrackUcFeedPublish implements ProguardKeep {

}

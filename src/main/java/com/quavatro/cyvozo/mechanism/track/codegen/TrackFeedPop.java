/*
 * Fields for a feed_pop event, a LogType.Visit entry that is not real-time and carries path info.
 * It holds feed_uid and enter.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 编辑权限工具上报
@Track(md_eid = "feed_pop", md_etype = LogType.Visit, isRealTime = false, isCarryPathInfo = true)
public class TrackFeedPop implements ProguardKeep {
    public String feed_uid = "";
    public String enter = "";
}

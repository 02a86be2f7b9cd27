/*
 * Fields for a feed_time_selected event, a Click log that is not real-time and has no path info.
 * It holds make_stage and res_id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

// 视频时间特效选择点击上报
@Track(md_eid = "feed_time_selected", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackFeedTimeSelected implements ProguardKeep {
    public String make_stage = "";
    public String res_id = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_close_delete
 * <p>
 * 直播间 [批量删除动态]事件流
 */
@Track(md_eid = "live_close_delete", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveCloseDelete implements ProguardKeep {

}

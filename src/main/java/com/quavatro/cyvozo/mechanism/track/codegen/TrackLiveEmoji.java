package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_emoji
 * <p>
 * 直播间 点击发送表情事件流
 */
@Track(md_eid = "live_emoji", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveEmoji implements ProguardKeep {

}

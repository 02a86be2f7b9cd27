package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_background_music
 * <p>
 * 直播间 播放背景音乐
 */
@Track(md_eid = "live_background_music", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveBackgroundMusic implements ProguardKeep {

}

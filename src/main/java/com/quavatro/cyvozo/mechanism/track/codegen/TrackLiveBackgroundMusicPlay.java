package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_background_music_play
 * <p>
 * 直播间 播放背景音乐
 */
@Track(md_eid = "live_background_music_play", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveBackgroundMusicPlay implements ProguardKeep {


    /**
     * 侧边栏标签标识 classify_id_* 中*的值，如 0
     */
    public String style_id = "";


}

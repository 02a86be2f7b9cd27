/*
 * Event class for the "game_channel_all" Click event with one target field, marked neither
 * real-time nor carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * target is a plain string, so nothing here limits it to "0" or "1".
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "game_channel_all",
        md_etype = LogType.Click)
public class TrackGameChannelAll implements ProguardKeep {
//    横版直播点击全部
//    target  0-隐藏竖版直播 1-显示竖版直播
    public String target = "";
}

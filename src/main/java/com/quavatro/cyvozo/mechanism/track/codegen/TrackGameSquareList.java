/*
 * Event class with no fields for the "game_square_list" Click event, marked neither real-time nor
 * carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Nothing except this annotation defines the event.
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "game_square_list",
        md_etype = LogType.Click)
public class TrackGameSquareList implements ProguardKeep {
//   广场列表跳转进入（包含拉流点击进入）
}

/*
 * Event class with no fields for the "game_hot_hero" Visit event, marked neither real-time nor
 * carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * It carries no data of its own.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "game_hot_hero",
        md_etype = LogType.Visit)
public class TrackGameHotHero implements ProguardKeep {
//   用户进入热门指南界面
}

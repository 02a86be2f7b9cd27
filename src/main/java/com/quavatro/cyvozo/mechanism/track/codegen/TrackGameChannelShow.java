/*
 * Event class with no fields for the "game_channel_show" Visit event, marked neither real-time nor
 * carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * The empty body leaves this annotation as the whole description.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "game_channel_show",
        md_etype = LogType.Visit)
public class TrackGameChannelShow implements ProguardKeep {
}

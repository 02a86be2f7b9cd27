/*
 * Payload for the hall_audio_card Visit event, declared with isRealTime and isCarryPathInfo both
 * false.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：频道卡片曝光
 */
@Track(md_eid = "hall_audio_card", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Visit)
public class TrackHallAudioCard implements ProguardKeep {
    /**
     * Starts as an empty string, so an unset link is not null.
     */
    public String link = "";
}

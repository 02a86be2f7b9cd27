/*
 * Payload for the hall_audio_card_click Click event, with the same single link field as the
 * exposure and close payloads.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：频道卡片点击
 */
@Track(md_eid = "hall_audio_card_click", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackHallAudioCardClick implements ProguardKeep {
    /**
     * Defaults to an empty string rather than null.
     */
    public String link = "";
}

/*
 * Payload for the hall_audio_card_close Click event, shaped like the exposure and click payloads
 * with one link field.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：频道卡片关闭
 */
@Track(md_eid = "hall_audio_card_close", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackHallAudioCardClose implements ProguardKeep {
    /**
     * Defaults to an empty string rather than null.
     */
    public String link = "";
}

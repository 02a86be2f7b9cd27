/*
 * Event class for the "feed_voice_play" Action event, marked neither real-time nor carrying path
 * info, holding feed identity, an enter value and two durations.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "feed_voice_play",
        md_etype = LogType.Action)
public class TrackFeedVoicePlay implements ProguardKeep {
    public String feed_id = "";
    public String feed_uid = "";
    public String enter = "";
    /**
     * Both durations are strings, so a caller passes a length such as 1500 as "1500".
     */
    public String play_duration_ms = "";
    public String duration_ms = "";
}

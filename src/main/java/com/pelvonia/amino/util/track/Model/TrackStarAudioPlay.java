/*
 * Holds the fields of the "star_audio_play" Action event, flagged neither real-time nor carrying
 * path info; every field starts as "" rather than null.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_audio_play", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackStarAudioPlay implements ProguardKeep {
    public String vid = "";
    public String thread_id = "";
    public String thread_uid = "";
    public String token = "";
    /**
     * Durations are strings, so millisecond counts must be converted before being set.
     */
    public String play_dura_ms = "";
    public String audio_dura_ms = "";
    public String tab_key = "";

}

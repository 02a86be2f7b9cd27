/*
 * Holds the fields of the "star_video_play" Action event, flagged neither real-time nor carrying
 * path info. Its fields match TrackStarVideoReplay's, which is typed Click instead.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_video_play", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackStarVideoPlay implements ProguardKeep {
    public String thread_id = "";
    public String thread_uid = "";
    public String token = "";
    /**
     * Both durations are strings, so millisecond counts need converting first.
     */
    public String play_dura_ms = "";
    public String video_dura_ms = "";
    public String tab_key = "";
    public String vid = "";

}

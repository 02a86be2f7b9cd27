/*
 * Holds the fields of the "star_video_replay" event, the only class here typed LogType.Click,
 * flagged neither real-time nor carrying path info. Its fields match TrackStarVideoPlay's.
 */
package com.pelvonia.amino.util.track.Model;

import com.pelvonia.amino.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "star_video_replay", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackStarVideoReplay implements ProguardKeep {
    public String vid = "";
    public String thread_id = "";
    public String thread_uid = "";
    public String token = "";
    public String play_dura_ms = "";
    public String video_dura_ms = "";
    public String tab_key = "";

}

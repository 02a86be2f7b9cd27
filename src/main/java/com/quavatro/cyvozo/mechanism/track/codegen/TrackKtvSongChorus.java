package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * ktv_song_chorus 插播点击
 */
@Track(
        md_eid = "ktv_song_chorus",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackKtvSongChorus implements ProguardKeep {
    /**
     * @param live_id "直播id"
     */
    public String live_id = "";
    /**
     * @param song_id "歌曲id"
     */
    public String song_id = "";
}

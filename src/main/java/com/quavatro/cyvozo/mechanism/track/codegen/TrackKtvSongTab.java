package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * ktv_song_tab 右下角按钮点
 */
@Track(
        md_eid = "ktv_song_tab",
        md_etype = LogType.Visit,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackKtvSongTab implements ProguardKeep {
    /**
     * @param tab "主播d_点播歌曲_"
     * "用户_点播歌曲_"
     */
    public String tab = "";
    /**
     * @param play_id "唱歌play_id"
     */
    public String play_id = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * ktv_song_search 搜索 主播点搜索
 */
@Track(
        md_eid = "ktv_song_search",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackKtvSongSearch implements ProguardKeep {
    /**
     * @param play_id "唱歌play_id"
     */
    public String play_id = "";
}

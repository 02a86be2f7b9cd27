package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * ktv_song_list 右下角按钮点
 */
@Track(
        md_eid = "ktv_song_list",
        md_etype = LogType.Visit,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackKtvSongList implements ProguardKeep {
    /**
     * @param list "歌单"
     */
    public String list = "";
    /**
     * @param play_id "唱歌play_id"
     */
    public String play_id = "";
}

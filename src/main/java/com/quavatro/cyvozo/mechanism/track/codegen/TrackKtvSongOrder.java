package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * ktv_song_order 点歌 曲库 和 热歌榜 点击歌曲
 */
@Track(
        md_eid = "ktv_song_order",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackKtvSongOrder implements ProguardKeep {
    /**
     * @param live_id "直播id"
     */
    public String live_id = "";
    /**
     * @param song_id "歌曲id"
     */
    public String song_id = "";
    /**
     * @param source "来源"
     */
    public String source = "";
    /**
     * @param play_id "唱歌play_id"
     */
    public String play_id = "";
}

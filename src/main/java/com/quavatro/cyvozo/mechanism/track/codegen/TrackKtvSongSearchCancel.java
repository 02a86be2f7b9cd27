package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * ktv_song_search_cancel	取消	主播点取消
 */
@Track(
        md_eid = "ktv_song_search_cancel",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackKtvSongSearchCancel implements ProguardKeep {
    /**
     * @param content "搜索内容"
     */
    public String content = "";
}

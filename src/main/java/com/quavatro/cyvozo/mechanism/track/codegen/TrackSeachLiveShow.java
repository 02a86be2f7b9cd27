/*
 * Action event payload for live cards shown in search results, holding one Info entry per card.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

import java.util.List;

/**
 * 搜索直播卡片
 */

@Track(md_etype = LogType.Action, md_eid = "seach_live_show", isCarryPathInfo = false, isRealTime = false)
public class TrackSeachLiveShow implements ProguardKeep {

    /**
     * Starts as null, so a list must be assigned before entries are added.
     */
    public List<Info> infos = null;

    /**
     * Per-card record with the live ids, position and token, fewer fields than the feed card show
     * record.
     */
    public static class Info implements ProguardKeep {
        public String live_id = "";
        public String live_uid = "";
        public String pos = "";
        public String token = "";
    }

}

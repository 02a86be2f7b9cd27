/*
 * Click event payload for comparing the full ranking list, not real-time and without path info,
 * carrying one type code.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 排行榜入口比较全部
 */
@Track(md_etype = LogType.Click, md_eid = "ranking_list_compare", isCarryPathInfo = false, isRealTime = false)
public class TrackRankingListCompare implements ProguardKeep {
    /**
     * Uses the same 1 and 2 codes as the ranking list visit event, also kept as strings.
     */
    public String type = "";    //1直播间，2个人详情
}

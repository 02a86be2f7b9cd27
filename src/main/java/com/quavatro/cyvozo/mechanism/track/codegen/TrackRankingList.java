/*
 * Visit event payload for the ranking list entry, not real-time and without path info, carrying
 * one type code.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 排行榜入口
 */
@Track(md_etype = LogType.Visit, md_eid = "ranking_list", isCarryPathInfo = false, isRealTime = false)
public class TrackRankingList implements ProguardKeep {
    /**
     * The code is text, so the values 1 and 2 go in as "1" and "2"; if left unset it stays empty.
     */
    public String type = "";    //返回的type参数：1直播间，2个人详情
}

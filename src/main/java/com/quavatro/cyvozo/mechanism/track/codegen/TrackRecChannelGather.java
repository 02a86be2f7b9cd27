/*
 * Visit event payload for the recommended channel gathering page, holding the page key and the
 * entry point.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 推荐频道汇聚页面
 */

@Track(md_etype = LogType.Visit, md_eid = "rec_channel_gather", isCarryPathInfo = false, isRealTime = false)
public class TrackRecChannelGather implements ProguardKeep {

    public String page_key = "";
    /**
     * Entry codes are stored as strings, for example "3" for the same-city entry.
     */
    public String enter = "";           //入口：1 频道首页收藏按钮 2 日作 3同城

}

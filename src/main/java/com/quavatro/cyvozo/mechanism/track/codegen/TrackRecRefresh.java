/*
 * Click event payload for pull-to-refresh in a recommended channel, recording where the first feed
 * item sits.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 推荐频道下拉刷新
 */

@Track(md_etype = LogType.Click, md_eid = "rec_refresh", isCarryPathInfo = false, isRealTime = false)
public class TrackRecRefresh implements ProguardKeep {

    /**
     * Stored as text; an empty string means no position was set.
     */
    public String pos = "";       //刷新时第一条feed 的位置, 无人开播会把上面的自动关注卡片返回 首页会从 1 开始

}

/*
 * Visit event payload for the red packet list, recording how the user entered it.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 红包列表
 */
@Track(md_etype = LogType.Visit, md_eid = "redbag_feed_seleted", isCarryPathInfo = false, isRealTime = false)
public class TrackRedbagFeedSeleted implements ProguardKeep {

    /**
     * Three entry codes, stored as the strings "1" to "3"; empty means unset.
     */
    public String enter = "";    //进入方式 1：点击左上角红包图标，2：点击别人手动拆开的红包，3：点击自己被抽中的红包
}

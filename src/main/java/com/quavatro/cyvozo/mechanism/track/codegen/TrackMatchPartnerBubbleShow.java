/*
 * Visit event for the match bubble, sent only when it is shown in a room.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 匹配气泡展示(只有房间展示才做上报)
 */
@Track(md_eid = "live_quickmatch_bubble_show", md_etype = LogType.Visit, isRealTime = false)
public class TrackMatchPartnerBubbleShow implements ProguardKeep {
    /**
     * Same 1-based position as the bubble click event; 0 means unset.
     */
    public int tid;// 位置序号(1,2,3,...)

}

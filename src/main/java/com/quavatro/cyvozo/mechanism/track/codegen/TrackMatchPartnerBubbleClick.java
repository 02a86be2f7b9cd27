/*
 * Click event for the avatar bubble in a room, carrying only its position.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 头像泡泡点击
 */
@Track(md_eid = "live_quickmatch_bubble_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMatchPartnerBubbleClick implements ProguardKeep {
    /**
     * Positions start at 1, so 0 means the field was never set.
     */
    public int tid;// 位置序号(1,2,3,...)

}

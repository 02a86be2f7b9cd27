/*
 * Payload for the non-real-time Click event vip_bubble_click, whose single int tells which bubble
 * was tapped.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 官方服务气泡点击
 */
@Track(isRealTime = false, md_eid = "vip_bubble_click", md_etype = LogType.Click)
public class TrackRoomVipBubbleClick implements ProguardKeep {
    /**
     * 0 when unset, matching neither code.
     */
    public int type;  //(1是房管，2是续费）
}

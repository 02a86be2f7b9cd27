/*
 * Visit event for an activity ad slot inside a live room, sent as a non-real-time log.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播间内活动广告位的曝光 ，服务端通知的时候默认会曝光一次， 前端曝光需要2s 后,如果超过3s则不做任何处理
 */
@Track(md_eid = "live_activities_show", md_etype = LogType.Visit, isRealTime = false)
public class TrackLiveActivityShow implements ProguardKeep {
    /**
     * This is a primitive int, so it reads 0 when never set.
     */
    public int activity_id;// 活动id
}

/*
 * Payload of the live_rocket Visit event, not real-time; its three string fields start empty, so
 * any left unset stay empty rather than null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 火箭上升动画开始-结束的停留时长(主播端和副播端的事件 )
 */
@Track(md_eid = "live_rocket", md_etype = LogType.Visit,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveRocket implements ProguardKeep {

    public String live_id = "";//直播ID
    public String live_uid = "";//直播主播ID
    public String type = "";//主播端、副播端类型
}

/*
 * Payload of the live_user_card Visit event, not real-time; user id, vip level and display
 * position are strings that start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 用户卡片曝光
 */
@Track(md_eid = "live_user_card", md_etype = LogType.Visit,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveUserCard implements ProguardKeep {

    public String obj_uid = "";//用户id
    public String vip_type = "";//贵族vip等级
    public String pos = "";//展示的位置
}

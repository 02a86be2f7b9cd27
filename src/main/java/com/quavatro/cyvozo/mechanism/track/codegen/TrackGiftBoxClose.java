/*
 * Event class for the "gift_box_close" Click event holding one user_status field, marked neither
 * real-time nor carrying path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * user_status is not checked against the listed codes here.
 */
@Track(isCarryPathInfo = false, isRealTime = false,
        md_eid = "gift_box_close",
        md_etype = LogType.Click)
public class TrackGiftBoxClose implements ProguardKeep {
    //    礼物盒子关闭
//    user_status	用户状态 0游客, 1注册, 2实名, 3换绑
    public String user_status = "";
}

/*
 * Action event for a user's response to an interrupt request in a live room.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 收到插播请求的直播间内点击行为（去看他直播） 点击量
 */
@Track(md_eid = "privibex_info_push", md_etype = LogType.Action, isRealTime = false)
public class TrackPriviBexInfoPush implements ProguardKeep {
    /**
     * Expected values are link or cancel; empty when unset.
     */
    public String link = "";// 去看他或者取消(link, cancel)

}

/*
 * Payload for the non-real-time Click event roomvip_cancel_click, with one int code for the chosen
 * action.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 房管解约或续费浮层点击
 */
@Track(isRealTime = false, md_eid = "roomvip_cancel_click", md_etype = LogType.Click)
public class TrackRoomVipCancelClick implements ProguardKeep {
    /**
     * 0 if never assigned, matching none of the three codes.
     */
    public int type; //（1是取消，2是续费后取消，3是续费开启房管）
}

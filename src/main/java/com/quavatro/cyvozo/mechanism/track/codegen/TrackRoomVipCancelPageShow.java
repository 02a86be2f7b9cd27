/*
 * Payload for the non-real-time Visit event roomvip_cancel_page_show, holding the target uid and a
 * type code.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *房管解约或续费浮层展现
 */
@Track(isRealTime = false, md_eid = "roomvip_cancel_page_show", md_etype = LogType.Visit)
public class TrackRoomVipCancelPageShow implements ProguardKeep {
    /**
     * Kept as an int, so the uid must fit in 32 bits.
     */
    public int to_uid; //  房管uid
    public int type; //(1是取消，2是续费后取消）
}

/*
 * Payload for the non-real-time Visit event msg_order_show; its toString prints all three int
 * fields.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *新人工单_消息显示
 */
@Track(isRealTime = false, md_eid = "msg_order_show", md_etype = LogType.Visit)
public class TrackOrderMsgShow implements ProguardKeep {
    public int tid; //工单id
    @Override
    public String toString() {
        // Reads card_id and pos even though they are declared below it; for tid 5, card_id 2, pos
        // 1 it gives TrackOrderMsgShow{tid=5, card_id=2, pos=1}.
        return "TrackOrderMsgShow{" +
                "tid=" + tid +
                ", card_id=" + card_id +
                ", pos=" + pos +
                '}';
    }

    public int card_id; //(1是大卡片，2是小卡片 private消息，3小卡片 channel消息)
    public int pos; //第几条

}

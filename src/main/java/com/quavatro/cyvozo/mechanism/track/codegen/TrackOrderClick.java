/*
 * Payload for the non-real-time Click event order_click, with the same two fields as the
 * order-center click payload.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *新人工单卡片点击
 */
@Track(isRealTime = false, md_eid = "order_click", md_etype = LogType.Click)
public class TrackOrderClick implements ProguardKeep {
    public String task_id; //任务id
    /**
     * Null until set, since there is no initializer.
     */
    public String click_type; // 1是注释点击，2是私聊点击，3是大卡片，4是小卡片
}

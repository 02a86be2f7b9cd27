/*
 * Payload for the non-real-time Click event ordercenter_order_click, naming the task and which
 * part of it was clicked.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *新人工单_工单中心工单点击
 */
@Track(isRealTime = false, md_eid = "ordercenter_order_click", md_etype = LogType.Click)
public class TrackOrderCenterOrderClick implements ProguardKeep {
    public String task_id; //任务id
    /**
     * A String, so the codes are carried as text such as "2".
     */
    public String click_type; // 1是注释点击，2是私聊点击，3是大卡片，4是小卡片
}

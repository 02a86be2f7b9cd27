/*
 * Click event for accepting or submitting a task from a booking entry in the message center.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 点击预约条目上 【接受任务】 或者【提交任务】时 参数：task_id:任务id需要传递
 */
@Track(md_eid = "msg_order_center_join_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMsgOrderCenterJoinClick implements ProguardKeep {
    /**
     * Required by the event description; null unless set.
     */
    public String task_id;

    public String live_id;
}

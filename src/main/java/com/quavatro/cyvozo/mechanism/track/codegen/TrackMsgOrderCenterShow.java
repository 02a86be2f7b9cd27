/*
 * Visit event for the booking module in messages. It holds only a list of Info entries, one for
 * each task shown, and has no room id field.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

import java.util.List;

/**
 * 直播间内消息之预约模块停留时间（当点击【消息预约入口】的时候，前端需要上报展示了消息预约）
 */
@Track(md_eid = "msg_order_center_show", md_etype = LogType.Visit, isRealTime = false)
public class TrackMsgOrderCenterShow implements ProguardKeep {
    // 当点击【消息预约入口】的曝光后,如果展示的是多条预约信息(不是1条内容展示/或者暂无记录展示)，就上报给服务端
    public List<Info> infos = null;

    /**
     * Each entry wraps a single task id.
     */
    public static class Info implements ProguardKeep {
        public String task_id = "";// 任务id

        /**
         * The only constructor, so every entry is created with its task id.
         */
        public Info(String taskId) {
            this.task_id = taskId;
        }

    }


}

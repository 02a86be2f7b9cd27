/*
 * Visit event for tasks shown in the room management screen. It holds one live_id plus a list of
 * Info entries, one for each task.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

import java.util.List;

/**
 * 房间内管理界面任务的曝光次数 ，服务端通知的时候默认会曝光一次， 前端曝光需要2s 后,如果超过3s则不做任何处理
 */
@Track(md_eid = "live_order_list_show", md_etype = LogType.Visit, isRealTime = false)
public class TrackLiveOrderListShow implements ProguardKeep {
    public String live_id;
    /**
     * No initializer, so it is null until the caller assigns a list.
     */
    public List<Info> infos;

    public static class Info implements ProguardKeep {
        public String task_id = "";// 任务id

        /**
         * The only constructor, so each entry must be built with its task id.
         */
        public Info(String taskId) {
            this.task_id = taskId;
        }

    }


}

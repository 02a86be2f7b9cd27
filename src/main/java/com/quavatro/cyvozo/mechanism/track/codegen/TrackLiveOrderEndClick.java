/*
 * Click event for ending a task from room management, with room, task and which end button was
 * used.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播间房主管理,点击结束任务 总数,去重人数
 */
@Track(md_eid = "live_order_end_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLiveOrderEndClick implements ProguardKeep {
    public String live_id;// 直播id
    public String task_id;// 任务id
    /**
     * Holds 1 or 0 as a string, not an int.
     */
    public String click_type;// 1:点击进行中的结束按钮 0:点击提示框结束按钮
}

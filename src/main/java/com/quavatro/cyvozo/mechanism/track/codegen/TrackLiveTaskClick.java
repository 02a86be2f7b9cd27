/*
 * Payload of the live_task_click Click event, not real-time; it records the room, host, task id
 * and url, each defaulting to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//任务入口的点击事件以及 url 链接
@Track(md_eid = "live_task_click", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveTaskClick  implements ProguardKeep{

    public String live_id = "";
    public String live_uid = "";
    public String task_id = "";
    public String url = "";
}

/*
 * Payload of the live_task_close Action event, not real-time; live_id, live_uid and task_id start
 * as empty strings and stay so if unset.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//任务入口的关闭事件
@Track(md_eid = "live_task_close", md_etype = LogType.Action,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveTaskClose  implements ProguardKeep{

    public String live_id = "";
    public String live_uid = "";
    public String task_id = "";
}

/*
 * Payload of the live_task_play Action event, not real-time; it records room, task and the online
 * user count as text, all initially empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//任务入口的出现
@Track(md_eid = "live_task_play", md_etype = LogType.Action,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveTaskPlay  implements ProguardKeep{

    public String live_id = "";
    public String task_id = "";
    public String online_user = "";//弹出的时候的在线人数
}

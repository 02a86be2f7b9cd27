/*
 * Payload of the live_task_view Action event, not real-time; live_id, live_uid and task_id default
 * to empty strings when unset.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//任务入口的出现
@Track(md_eid = "live_task_view", md_etype = LogType.Action,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveTaskView  implements ProguardKeep{

    //live_id，live_uid，task_id
    public String live_id = "";
    public String live_uid = "";
    public String task_id = "";
}

/*
 * Payload of the live_task_end Action event, not real-time; it names only the room and task, both
 * empty strings by default.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//开奖弹层出现
@Track(md_eid = "live_task_end", md_etype = LogType.Action,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveTaskEnd  implements ProguardKeep{

    public String live_id = "";
    public String task_id = "";
}

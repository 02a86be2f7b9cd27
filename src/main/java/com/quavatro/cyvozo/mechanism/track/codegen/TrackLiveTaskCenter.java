/*
 * Payload of the live_task_center Visit event, not real-time; it holds just live_id and live_uid,
 * both empty strings until assigned.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//直播间任务中心入口
@Track(md_eid = "live_task_center", md_etype = LogType.Visit,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveTaskCenter  implements ProguardKeep{

    public String live_id = "";
    public String live_uid = "";
}

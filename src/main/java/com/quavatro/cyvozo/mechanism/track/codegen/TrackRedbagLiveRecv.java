/*
 * Real-time click event payload for grabbing a red packet in a live room. Its fields are the same
 * as those of the live red packet enter event: live id, host uid and role, all as strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 抢红包
 */
@Track(md_etype = LogType.Click, md_eid = "redbag_live_recv", isCarryPathInfo = false, isRealTime = true)
public class TrackRedbagLiveRecv implements ProguardKeep {
    public String live_id = "";    //直播n_id
    public String live_uid = "";   //直播主播uid
    public String role = "";    //1:主播，2:观众
}

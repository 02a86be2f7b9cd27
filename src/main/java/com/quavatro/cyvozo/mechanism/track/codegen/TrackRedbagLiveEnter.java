/*
 * Real-time click event payload for a host or viewer getting a red packet in a live room, with the
 * live id, host uid and role.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 观众或主播抢到红包
 */
@Track(md_etype = LogType.Click, md_eid = "redbag_live_enter", isCarryPathInfo = false, isRealTime = true)
public class TrackRedbagLiveEnter implements ProguardKeep {
    public String live_id = "";    //直播n_id
    public String live_uid = "";   //直播主播uid
    /**
     * The role codes match those of the live red packet grab event.
     */
    public String role = ""; //1:主播，2:观众
}

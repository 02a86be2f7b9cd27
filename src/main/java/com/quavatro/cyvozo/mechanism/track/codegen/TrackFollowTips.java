/*
 * Event class for the "follow_tips" Action event, carrying path info but not real-time, holding a
 * duration plus live id, live uid and an action code.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(isCarryPathInfo = true, isRealTime = false,
        md_eid = "follow_tips",
        md_etype = LogType.Action)
public class TrackFollowTips implements ProguardKeep {
    //    关注界面关注用户时，连续出现开播提示功能，点击后上报
    //    live_id		直播id
    //    live_uid	主播uid
    //    duration	显示停留时长-秒
    //    action	1-隐藏提示 2-进入直播间
    public String duration = "";
    public String live_id = "";
    public String live_uid = "";
    /**
     * The class itself does not limit action to the listed codes; any string may be stored.
     */
    public String action = "";
}

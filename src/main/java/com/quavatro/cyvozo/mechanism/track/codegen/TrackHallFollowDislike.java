package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：大房间卡片不感兴趣提交
 */
@Track(md_eid = "hall_follow_dislike", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Action)
public class TrackHallFollowDislike implements ProguardKeep {
    /**
     * 备注：房间ID
     */
    public String live_id = "";
    /**
     * 备注：主播ID
     */
    public String live_uid = "";
}

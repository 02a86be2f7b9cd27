package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：不感兴趣确定按钮
 */
@Track(md_eid = "hall_follow_dislike_select", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackHallFollowDislikeSelect implements ProguardKeep {
    /**
     * 备注：1:内容一般2:非常反感，拒绝再看
     */
    public String dislike = "";
}

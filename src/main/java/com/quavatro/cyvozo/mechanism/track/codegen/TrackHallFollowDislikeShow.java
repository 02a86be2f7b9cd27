package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：大房间卡片不感兴趣反馈曝光
 */
@Track(md_eid = "hall_follow_dislike_show", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Action)
public class TrackHallFollowDislikeShow implements ProguardKeep {
    /**
     * 备注：1:内容一般2:非常反感，拒绝再看
     */
    public String dislike = "";
    /**
     * 备注：房间ID
     */
    public String live_id = "";
    /**
     * 备注：主播ID
     */
    public String live_uid = "";
    /**
     * 备注：内测：卡片位次从0开始,light
     */
    public String pos = "";
    /**
     * 备注：内测：推荐token
     */
    public String token = "";
}

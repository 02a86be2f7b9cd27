package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：UA打赏反馈UI
 */
@Track(md_eid = "gift_ua_reply", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Action)
public class TrackGiftUaReply implements ProguardKeep {
    /**
     * 备注：房间ID
     */
    public String live_id = "";
    /**
     * 备注：主播ID
     */
    public String live_uid = "";
    /**
     * 备注：参数内容
     */
    public String ext = "";
}

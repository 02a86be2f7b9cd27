package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：直播间打赏成功弹窗 曝光
 */
@Track(md_eid = "gift_success_show", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Visit)
public class TrackGiftSuccessShow implements ProguardKeep {
    /**
     * 备注：运营类型 agent/fans
     */
    public String user_status = "";
}

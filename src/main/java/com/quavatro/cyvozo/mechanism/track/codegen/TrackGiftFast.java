package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：礼物窗送出按钮高速送礼点击
 */
@Track(md_eid = "gift_fast", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackGiftFast implements ProguardKeep {
    /**
     * 备注：房间ID
     */
    public String live_id = "";
    /**
     * 备注：主播ID
     */
    public String live_uid = "";
    /**
     * 备注：礼物ID
     */
    public String gift_id = "";
    /**
     * 备注：高速送礼状态
     */
    public String status = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：礼物窗打赏按钮点击
 */
@Track(md_eid = "gift_rec_click", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackGiftRecClick implements ProguardKeep {
    /**
     * 备注：陪伴天数
     */
    public String day = "";
    /**
     * 备注：agent/fans
     */
    public String user_status = "";
}

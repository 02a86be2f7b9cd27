package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：直播间礼物图标点击
 */
@Track(md_eid = "gift_icon_click", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackGiftIconClick implements ProguardKeep {
    /**
     * 备注：1:关注包厢送礼 2：粉丝包厢送礼
     */
    public String user_status = "";
}

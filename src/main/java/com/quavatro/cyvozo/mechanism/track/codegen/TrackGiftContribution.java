package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：礼物贡献榜入口
 */
@Track(md_eid = "gift_contribution", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackGiftContribution implements ProguardKeep {
    /**
     * 备注：入口
     */
    public String enter = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：礼物贡献榜
 */
@Track(md_eid = "gift_contribution_list", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackGiftContributionList implements ProguardKeep {
    /**
     * 备注：tab名称
     */
    public String type = "";
}

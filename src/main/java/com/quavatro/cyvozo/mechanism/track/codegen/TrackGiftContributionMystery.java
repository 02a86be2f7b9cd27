package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：神秘人按钮点击
 */
@Track(md_eid = "gift_contribution_mystery", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackGiftContributionMystery implements ProguardKeep {
    /**
     * 备注：0:取消 1：去赠送
     */
    public String action = "";
    /**
     * 备注：按钮name
     */
    public String button = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：礼物点击，弹出多人送礼
 */
@Track(md_eid = "gift_group", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackGiftGroup implements ProguardKeep {
    /**
     * 备注：主播uid
     */
    public String uid_list = "";
    /**
     * 备注：礼物类别标签
     */
    public String tab = "";
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：多人礼物赠送
 */
@Track(md_eid = "gift_group_send", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackGiftGroupSend implements ProguardKeep {
    /**
     * 备注：主播uid
     */
    public String uid_list = "";
    /**
     * 备注：礼物类别标签
     */
    public String tab = "";
    /**
     * 备注：礼物id
     */
    public String gift_id = "";
}

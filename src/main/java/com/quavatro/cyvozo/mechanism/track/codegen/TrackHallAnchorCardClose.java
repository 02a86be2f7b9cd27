package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：大房间卡片关闭
 */
@Track(md_eid = "hall_anchor_card_close", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackHallAnchorCardClose implements ProguardKeep {
    /**
     * 备注：房间id
     */
    public String live_id = "";
    /**
     * 备注：主播ID
     */
    public String live_uid = "";
}

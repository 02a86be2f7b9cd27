package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：礼物面板点击手势礼物
 */
@Track(md_eid = "gift_gesture", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Action)
public class TrackGiftGesture implements ProguardKeep {
    /**
     * 备注：房间ID
     */
    public String live_id = "";
    /**
     * 备注：主播ID
     */
    public String live_uid = "";
    /**
     * 备注：手势资源ID
     */
    public String resource_id = "";
    /**
     * 备注：手势ID
     */
    public String gesture_id = "";
    /**
     * 备注：手势对应的礼物ID
     */
    public String gift_id = "";
}

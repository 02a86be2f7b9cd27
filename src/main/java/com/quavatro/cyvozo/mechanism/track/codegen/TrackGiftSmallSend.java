package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：打赏页面送礼点击
 */
@Track(md_eid = "gift_small_send", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackGiftSmallSend implements ProguardKeep {
    /**
     * 备注：房间ID
     */
    public String live_id = "";
    /**
     * 备注：主播ID
     */
    public String live_uid = "";
    /**
     * 备注：打赏口令
     */
    public String token = "";
    /**
     * 备注：礼物ID
     */
    public String gift_id = "";
    /**
     * 备注：h5页面地址
     */
    public String page = "";
    /**
     * 备注：礼物窗位置
     */
    public String pos = "";
}

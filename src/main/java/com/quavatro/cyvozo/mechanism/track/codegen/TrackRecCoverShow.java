/*
 * Action event payload for the cover shown over a recommended card. It names the card by position,
 * live ids, both tokens and the channel tab.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 推荐卡片盖沙出现
 */

@Track(md_etype = LogType.Action, md_eid = "rec_cover_show", isCarryPathInfo = false, isRealTime = false)
public class TrackRecCoverShow implements ProguardKeep {

    public String pos = "";
    public String live_id = "";
    public String live_uid = "";
    /**
     * Since token changes per call and card_token is fixed per card, the pair tells repeated loads
     * of one card apart.
     */
    public String token = "";           //每调用一次都会改变
    public String card_token = "";      //同一卡片固定
    public String tab_key = "";         //频道

}

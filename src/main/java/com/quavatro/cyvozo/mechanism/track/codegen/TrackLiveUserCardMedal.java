/*
 * Payload of the live_user_card_medal Visit event, not real-time and without path info; live_id
 * and live_uid start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 用户卡片勋章展示
 */
@Track(md_eid = "live_user_card_medal", md_etype = LogType.Visit,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveUserCardMedal  implements ProguardKeep{

    public String live_id = "";
    public String live_uid = "";
}

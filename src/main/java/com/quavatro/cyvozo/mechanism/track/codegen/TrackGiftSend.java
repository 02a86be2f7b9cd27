/*
 * Declares the Click event gift_send, flagged not real-time and without path info. gift_id,
 * gift_version and enter start as empty strings and stay empty unless set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    礼物面板送出礼物
 */
@Track(md_eid = "gift_send", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackGiftSend implements ProguardKeep {
    public String gift_id = "";
    public String gift_version = "";
    public String enter = "";
}

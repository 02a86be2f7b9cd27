/*
 * Click event for the cancel choice on the rating prompt, with room, task and click type carried
 * as strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 评分当前点了 “取消”的用户数 click_type 是跟点击对应上的
 */
@Track(md_eid = "live_cancel_reconfirm_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLiveCancelReconfirmClick implements ProguardKeep {
    public String live_id;
    public String task_id;
    /**
     * Kept as a string, though it names a click kind; it matches the click being reported.
     */
    public String click_type;
}

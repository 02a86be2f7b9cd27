/*
 * Click event for the re-rate action, with room, task and a click type string matching the clicked
 * control.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 点击“重新打分”的用户数点击率 click_type 是跟点击对应上的
 */
@Track(md_eid = "live_order_reconfirm_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLiveOrderReconfirmClick implements ProguardKeep {
    public String live_id;
    public String task_id;
    /**
     * A string, not an int, like the other order click events.
     */
    public String click_type;
}

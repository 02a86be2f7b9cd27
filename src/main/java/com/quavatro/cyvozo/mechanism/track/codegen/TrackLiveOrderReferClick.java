/*
 * Click event for the submit or quit buttons of the scoring result, carrying room and task ids.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 点击提交排课结果 点击量 人数 click_type (0:点击提交打分按钮 1:点击退出打分按钮)
 */
@Track(md_eid = "live_order_refer_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLiveOrderReferClick implements ProguardKeep {
    public String live_id;
    public String task_id;
    /**
     * 0 for the submit-score button and 1 for the quit-score button, stored as a string.
     */
    public String click_type;
}

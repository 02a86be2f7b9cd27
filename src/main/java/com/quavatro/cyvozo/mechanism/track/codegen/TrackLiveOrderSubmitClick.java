/*
 * Click event for the owner's submit-task action in room management, keyed by room id only.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播间房主管理,点击"提交任务" 总数,去重人数
 */
@Track(md_eid = "live_order_submit_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLiveOrderSubmitClick implements ProguardKeep {
    /**
     * Null unless the caller sets it.
     */
    public String live_id;
}

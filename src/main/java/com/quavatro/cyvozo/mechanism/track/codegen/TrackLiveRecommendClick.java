/*
 * Click event for the recommendation slot in a live room, carrying only the room id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播间推荐位点击,如果服务端有网络异常,则以网络实际数据为准 点击量,去重点击人数
 */
@Track(md_eid = "live_recommend_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLiveRecommendClick implements ProguardKeep {
    /**
     * Null unless assigned before sending.
     */
    public String live_id;
}

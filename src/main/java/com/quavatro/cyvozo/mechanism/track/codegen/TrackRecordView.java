/*
 * Action event payload for playing a recorded video. It carries path info plus the live ids, entry
 * point, list position, live type and timestamp.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 录播视频播放
 */

@Track(md_etype = LogType.Action, md_eid = "record_view", isCarryPathInfo = true, isRealTime = false)
public class TrackRecordView implements ProguardKeep {
    public String live_id = "";
    public String live_uid = "";

    /**
     * Entry code 2, daily posts, matches the daily-post entry code of the channel gathering event.
     */
    public String enter = "";           //入口：1 个人主页 2 个人日作
    public String pos = "";             //下标位置
    public String live_type = "";
    public String timestamp = "";
}

/*
 * Payload of the live_vote Visit event, not real-time; pos, act_id and hint are text codes
 * defaulting to empty, so pos is "0" or "1" as a string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//投票弹窗投票按钮
@Track(md_eid = "live_vote", md_etype = LogType.Visit,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveVote implements ProguardKeep {

    public String pos = "";//投票的位置0是左边，1是右边
    public String act_id = "";//活动对应的 activityId
    public String hint = "";//点击闪动的按钮1,普通按钮2
}

/*
 * Holds the live_cr_pop_reward visit event with isRealTime = true; it keeps only live_id, gid and
 * timestamp, the fields that the other live_cr_pop events also carry.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 直播间 答题领取奖励弹窗行为
 */
@Track(md_eid = "live_cr_pop_reward", md_etype = LogType.Visit, isRealTime = true, isCarryPathInfo = false)
public class TrackLiveCrPopReward implements ProguardKeep {

    public String live_id = "";
    public String gid = "";
    public String timestamp = "";
}

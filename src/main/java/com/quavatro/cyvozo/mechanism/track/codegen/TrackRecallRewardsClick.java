package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *唤回-点击礼包奖励
 */
@Track(isRealTime = false, md_eid = "recall_rewards_click", md_etype = LogType.Click)
public class TrackRecallRewardsClick implements ProguardKeep {

}

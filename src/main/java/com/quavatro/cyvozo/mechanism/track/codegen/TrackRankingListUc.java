package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 个人排行榜
 */


@Track(md_etype = LogType.Click, md_eid = "ranking_list_uc", isCarryPathInfo = false, isRealTime = false)
public class TrackRankingListUc implements ProguardKeep {

}

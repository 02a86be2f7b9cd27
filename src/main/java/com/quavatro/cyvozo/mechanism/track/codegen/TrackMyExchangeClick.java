package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 我的钻石兑换点击
 */
@Track(md_eid = "uc_myexchange_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMyExchangeClick implements ProguardKeep {
}

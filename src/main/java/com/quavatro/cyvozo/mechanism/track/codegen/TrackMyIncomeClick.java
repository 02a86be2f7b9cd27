package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 我的收益点击量/用户数 我的收益入口/播币收益入口/去提现
 */
@Track(md_eid = "uc_myincome_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMyIncomeClick implements ProguardKeep {
}

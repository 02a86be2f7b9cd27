package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *用户中心-我的钱包点击
 */
@Track(isRealTime = false, md_eid = "uc_mywallet_click", md_etype = LogType.Click)
public class TrackMyWalletClick implements ProguardKeep {

}

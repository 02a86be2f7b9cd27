package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：直播间麦序-用户TAB-点击礼物图标
 */
@Track(md_eid = "gift_icon_user", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackGiftIconUser implements ProguardKeep {
}

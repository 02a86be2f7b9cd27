package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 备注：个人主页送礼
 */
@Track(md_eid = "gift_user_icon", isRealTime = false, isCarryPathInfo = false, md_etype = LogType.Click)
public class TrackGiftUserIcon implements ProguardKeep {
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *用户中心-设置按钮
 */
@Track(isRealTime = false, md_eid = "uc_myinstall_click", md_etype = LogType.Click)
public class TrackMySettingClick implements ProguardKeep {

}

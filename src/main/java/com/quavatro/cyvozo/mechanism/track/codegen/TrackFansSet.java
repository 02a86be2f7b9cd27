package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    点击去设置：只携带通用信息，不携带路径对象
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "fans_set", md_etype = LogType.Click)
public class TrackFansSet implements ProguardKeep {

}

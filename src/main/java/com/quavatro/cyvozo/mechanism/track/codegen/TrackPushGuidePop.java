package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 开启推送引导弹窗曝光
 */
@Track(md_eid = "push_guide_pop", md_etype = LogType.Action, isRealTime = false)
public class TrackPushGuidePop implements ProguardKeep {
}

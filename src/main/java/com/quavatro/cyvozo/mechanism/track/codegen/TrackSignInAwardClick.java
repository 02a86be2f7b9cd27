package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *签到-点击领取
 */
@Track(isRealTime = false, md_eid = "signin_award_click", md_etype = LogType.Click)
public class TrackSignInAwardClick implements ProguardKeep {

}

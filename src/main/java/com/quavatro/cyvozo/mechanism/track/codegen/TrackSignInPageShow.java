package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *签到页-展示
 */
@Track(isRealTime = false, md_eid = "signin_page_show", md_etype = LogType.Visit)
public class TrackSignInPageShow implements ProguardKeep {

}

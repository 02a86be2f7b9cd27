package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    进入编辑页
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "feed_edit_next", md_etype = LogType.Click)
public class TrackFeedEditNext implements ProguardKeep {

}

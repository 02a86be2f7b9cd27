/*
 * Action event payload reporting two Flutter setting values for search favorites. Both are sent as
 * strings, and both stay empty if they are not set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 搜索收藏flutter
 */

@Track(md_etype = LogType.Action, md_eid = "search_flutter", isCarryPathInfo = false, isRealTime = false)
public class TrackSearchFlutter implements ProguardKeep {

    public String flutter_switch = "";
    public String flutter_enable = "";      //开关
}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    私信工具栏点击
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "mess_tool", md_etype = LogType.Click)
public class TrackMessTool implements ProguardKeep {

    /**
     * Fields start as empty strings rather than null, and any left unset stay empty.
     */
    public String tool = "";
}

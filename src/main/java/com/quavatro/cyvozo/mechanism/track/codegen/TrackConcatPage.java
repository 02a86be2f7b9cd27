/*
 * Payload for concat_page, a Visit log that is not real-time and carries no path info; its single
 * enter field defaults to an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    to聊天页
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "concat_page", md_etype = LogType.Visit)
public class TrackConcatPage implements ProguardKeep {

    public String enter = "";
}

/*
 * Event class for msg_page_show, typed Visit and not real-time, carrying one int to_uid that
 * defaults to 0.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "msg_page_show",
        md_etype = LogType.Visit)
public class TrackChatPageShow implements ProguardKeep {

    public int to_uid;

}

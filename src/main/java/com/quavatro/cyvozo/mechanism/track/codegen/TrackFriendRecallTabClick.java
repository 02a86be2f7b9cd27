/*
 * Event class for firend_recall_tab_click, a Click that is not real-time; it has no fields, so
 * instances carry no data.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "firend_recall_tab_click",
        md_etype = LogType.Click)
public class TrackFriendRecallTabClick implements ProguardKeep {

}

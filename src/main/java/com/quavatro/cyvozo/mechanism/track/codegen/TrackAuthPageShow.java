/*
 * Event class for auth_page_show, an Action that is not real-time; it has no fields, so instances
 * carry no data.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "auth_page_show",
        md_etype = LogType.Action)
public class TrackAuthPageShow implements ProguardKeep {


}

/*
 * Event class for get_auth_number_click, a Click that is not real-time, declared only by @Track
 * with no fields.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "get_auth_number_click",
        md_etype = LogType.Click)
public class TrackGetAuthNumberClick implements ProguardKeep {

}

/*
 * Event class for auth_number_input, an Action that is not real-time, declared only by @Track;
 * instances carry no fields.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "auth_number_input",
        md_etype = LogType.Action)
public class TrackAuthNumberInput implements ProguardKeep {

}

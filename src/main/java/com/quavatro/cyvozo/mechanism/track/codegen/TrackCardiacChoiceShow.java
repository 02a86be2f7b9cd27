/*
 * Event class for cardiac_choice_show, an Action that is not real-time, carrying an int show_id
 * and a live_id defaulting to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "cardiac_choice_show",
        md_etype = LogType.Action)
public class TrackCardiacChoiceShow implements ProguardKeep {

    public int show_id;
    public String live_id = "";

}

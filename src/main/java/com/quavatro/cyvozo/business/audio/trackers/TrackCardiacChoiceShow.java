/*
 * Action event cardiac_choice_show. live_id defaults to an empty string, while show_id is an int
 * that defaults to 0.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "cardiac_choice_show", md_etype = LogType.Action, isCarryPathInfo = false, isRealTime = false)
public class TrackCardiacChoiceShow implements ProguardKeep {

    public String live_id="";
    public int show_id;
}

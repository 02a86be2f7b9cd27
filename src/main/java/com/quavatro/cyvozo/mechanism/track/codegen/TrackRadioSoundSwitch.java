/*
 * Click event payload for switching radio sound, marked real-time and sent without path info; it
 * carries a single state string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 声音切换
 */

@Track(md_etype = LogType.Click, md_eid = "radio_sound_switch", isCarryPathInfo = false, isRealTime = true)
public class TrackRadioSoundSwitch implements ProguardKeep {
    /**
     * Starts as an empty string, so an unset state is sent as "" rather than null.
     */
    public String state = "";
}

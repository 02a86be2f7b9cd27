/*
 * A tracking record for the "radio_mixer_change" click event, with no path info and not real time;
 * its fields start empty, so unset ones are never null.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//电台混响切换
@Track(md_eid = "radio_mixer_change", md_etype = LogType.Click, isCarryPathInfo = false, isRealTime = false)
public class TrackRadioMixerChange implements ProguardKeep {
    public String live_id = "";
    public String id = "";
}

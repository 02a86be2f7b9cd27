/*
 * Click event classic_template_click. Its show_id is an int defaulting to 0, and live_id defaults
 * to an empty string.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "classic_template_click", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackClassicTemplateClick implements ProguardKeep{

    public String live_id="";
    public int show_id;
}

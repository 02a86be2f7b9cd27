/*
 * Event class for classic_template_click, a Click that is not real-time, with live_id defaulting
 * to empty and int show_id and type.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "classic_template_click",
        md_etype = LogType.Click)
public class TrackClassicTemplateClick implements ProguardKeep {
    public String live_id = "";
    public int show_id;
    public int type;

}

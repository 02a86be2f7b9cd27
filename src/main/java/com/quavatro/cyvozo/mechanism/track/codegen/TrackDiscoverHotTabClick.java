/*
 * Event class for discover_hot_tab_click, a Click that is not real-time, holding a tab_name string
 * plus int tab_id and pag_type.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "discover_hot_tab_click",
        md_etype = LogType.Click)
public class TrackDiscoverHotTabClick implements ProguardKeep {

    public String tab_name;
    public int tab_id;
    public int pag_type;
}

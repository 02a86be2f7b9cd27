/*
 * Event class for cardiac_guest_define_click, a Click that is not real-time; here show_id is a
 * String, unlike the int show_id of cardiac_choice_show.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "cardiac_guest_define_click",
        md_etype = LogType.Click)
public class TrackCardiacGuestClick implements ProguardKeep {

    public int type_id;
    public String live_id;
    public String show_id;

}

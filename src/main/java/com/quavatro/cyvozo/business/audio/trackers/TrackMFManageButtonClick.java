/*
 * Holds the fields of the mf_manage_button_click click event, which @Track marks as neither
 * real-time nor carrying path info.
 */
package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(
        isCarryPathInfo = false,
        isRealTime = false,
        md_etype = LogType.Click,
        md_eid = "mf_manage_button_click")
public class TrackMFManageButtonClick implements ProguardKeep {
    public String live_id = "";//房间id
    /**
     * Unlike live_id, the int ids have no initializer and stay 0 when never set.
     */
    public int show_id;//	房间唯一标示id
    public int link_id;
}

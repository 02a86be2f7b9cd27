/*
 * Payload for the non-real-time Visit event red_packet_page_show, holding the packet id.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 红包页面曝光
 */
@Track(isRealTime = false, md_eid = "red_packet_page_show", md_etype = LogType.Visit)
public class TrackRedPacketPageShow implements ProguardKeep {
    /**
     * An int that is 0 when unset.
     */
    public int packet_id;
}

/*
 * Payload for the non-real-time Click event red_packet_close_click; it has no fields, so it
 * carries only what the annotation gives.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(isRealTime = false, md_eid = "red_packet_close_click", md_etype = LogType.Click)
public class TrackRedPacketCloseClick implements ProguardKeep {

}

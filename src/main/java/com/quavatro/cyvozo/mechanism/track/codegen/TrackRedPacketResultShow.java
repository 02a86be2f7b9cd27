package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 抢到红包结果页曝光
 */
@Track(isRealTime = false, md_eid = "red_packet_result_show", md_etype = LogType.Visit)
public class TrackRedPacketResultShow implements ProguardKeep {


}

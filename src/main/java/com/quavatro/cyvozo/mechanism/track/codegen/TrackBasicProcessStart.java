/*
 * Payload for basic_process_start, the only LogType.Basic event among these classes; it is sent in
 * real time without path info, and reason defaults to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    进程启动
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "basic_process_start", md_etype = LogType.Basic)
public class TrackBasicProcessStart implements ProguardKeep {

    public String reason = "";
}

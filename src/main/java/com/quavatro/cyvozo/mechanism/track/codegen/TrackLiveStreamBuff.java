/*
 * Payload of the live_stream_buff Quality event, not real-time; it pairs the live id with the
 * current error code, both initially empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 当播放过程中出现卡顿时触发
 */
@Track(md_eid = "live_stream_buff", md_etype = LogType.Quality,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveStreamBuff implements ProguardKeep {

    public String live_id = "";
    public String errcode = "";//当前错误码
}

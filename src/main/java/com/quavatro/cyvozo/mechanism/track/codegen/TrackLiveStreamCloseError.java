/*
 * Payload of the real-time live_stream_close_error Quality event; it carries the stream id and the
 * close type, each an empty string until set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 直播异常关播
 */
@Track(md_eid = "live_stream_close_error", md_etype = LogType.Quality,isCarryPathInfo = false,isRealTime = true)
public class TrackLiveStreamCloseError implements ProguardKeep {

    public String live_id = "";//流id
    public String type = "";   //异常关播类型
}

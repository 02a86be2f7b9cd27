/*
 * Real-time Quality payload for live_stream_pk_start, recording the room, outcome, error message
 * and duration of a pk start attempt.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_stream_pk_start
 */
@Track(md_eid = "live_stream_pk_start", md_etype = LogType.Quality,isCarryPathInfo = false,isRealTime = true)
public class TrackLiveStreamPkStart implements ProguardKeep {

    public String live_id = "";//当前房间id
    /**
     * Stored as the text "0" or "-1".
     */
    public String status = "";//结果状态 0:成功  -1:失败
    public String errmsg = "";//错误信息:error
    public String duration_s = "";//时长, 单位：s
}

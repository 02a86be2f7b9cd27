/*
 * Real-time Quality payload for live_stream_pk_end, naming the room, opponent and pk and recording
 * its duration and how it ended.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_stream_pk_end
 */
@Track(md_eid = "live_stream_pk_end", md_etype = LogType.Quality,isCarryPathInfo = false,isRealTime = true)
public class TrackLiveStreamPkEnd implements ProguardKeep {

    public String live_id = "";//当前房间id
    public String opponent_id = "";//对手id
    public String pk_id = "";//创建pk_id
    public String duration_s = "";//pk计时时长，包括pk开始计时到pk过程中掉线的时长, 单位：s
    /**
     * Codes are stored as text, "0", "1" or "2", not as ints.
     */
    public String end_type = "";//结束类型：0：正常结束  1:超时不结束  2:异常断开
}

/*
 * Holds the live_cr_answer_upload action event, flagged isRealTime = true, unlike the link events;
 * it records error_code, error_msg, start_time, call_back_time, gid, gorder and live_id as
 * strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 直播间 答题答案上传接口
 */
@Track(md_eid = "live_cr_answer_upload", md_etype = LogType.Action, isRealTime = true, isCarryPathInfo = false)
public class TrackLiveCrAnswerUpload implements ProguardKeep {

    public String error_code = "";
    public String error_msg = "";
    public String start_time = "";
    public String call_back_time = "";
    public String gid = "";
    public String gorder = "";
    public String live_id = "";
}

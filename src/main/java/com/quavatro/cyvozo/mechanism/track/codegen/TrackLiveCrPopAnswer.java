/*
 * Models the live_cr_pop_answer visit event with isRealTime = true; it shares live_id, gid,
 * gorder, timestamp and total_user with live_cr_pop_question and adds ganswer and user_result.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 直播间 答题公布答案弹窗行为
 */
@Track(md_eid = "live_cr_pop_answer", md_etype = LogType.Visit, isRealTime = true, isCarryPathInfo = false)
public class TrackLiveCrPopAnswer implements ProguardKeep {

    public String live_id = "";
    public String gid = "";
    public String gorder = "";
    public String ganswer = "";
    public String timestamp = "";
    public String user_result = "";
    public String total_user = "";
}

/*
 * Describes the live_cr_pop_question visit event with isRealTime = true; its fields mirror those
 * of live_cr_pop_answer, except that user_right takes the place of ganswer and user_result.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 直播间 答题问题弹窗行为
 */
@Track(md_eid = "live_cr_pop_question", md_etype = LogType.Visit, isRealTime = true, isCarryPathInfo = false)
public class TrackLiveCrPopQuestion implements ProguardKeep {

    public String live_id = "";
    public String gid = "";
    public String gorder = "";
    public String timestamp = "";
    public String user_right = "";
    public String total_user = "";
}

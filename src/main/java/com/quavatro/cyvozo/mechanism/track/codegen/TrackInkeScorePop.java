package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 评分弹框
 */
@Track(
        md_eid = "inke_score_pop",
        md_etype = LogType.Visit,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackInkeScorePop implements ProguardKeep {
    /**
     * @param occasion "个人_主页_右侧菜单"
     *                 "直播"
     */
    public String occasion = "";
}

/*
 * Declares the inke_score_click Click event, sent without path info and not in real time, with
 * occasion and button fields.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 直播中评分
 */
@Track(
        md_eid = "inke_score_click",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackInkeScoreClick implements ProguardKeep {
    /**
     * Empty by default until an occasion is assigned.
     */
    public String occasion = "";
    /**
     * @param 1 去评分
     * @param 2 去反馈
     * @param 3 放弃
     */
    public String button = "";
}

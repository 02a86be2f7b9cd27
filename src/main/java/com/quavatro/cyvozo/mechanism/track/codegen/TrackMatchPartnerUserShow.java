/*
 * Visit event for quick-match users shown, with page type and position.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 互动交友
 */
@Track(md_eid = "quickmatch_labor_show", md_etype = LogType.Visit, isRealTime = false)
public class TrackMatchPartnerUserShow implements ProguardKeep {
    public int type;// (0:房间内，1：个人页）

    /**
     * 1-based, so 0 marks an unset position.
     */
    public int tid;// 位置序号(1,2,3,...)

}

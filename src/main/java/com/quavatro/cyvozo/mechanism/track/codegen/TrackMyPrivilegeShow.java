/*
 * Payload for the non-real-time Visit event uc_myprivilege_show, whose id and log type come from
 * the @Track annotation.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *用户中心-我的特权开通
 */
@Track(isRealTime = false, md_eid = "uc_myprivilege_show", md_etype = LogType.Visit)
public class TrackMyPrivilegeShow implements ProguardKeep {
    /**
     * Left unassigned it stays 0, which the note reads as an upgrade.
     */
    public int type; //(1是开通，0是升级)
}

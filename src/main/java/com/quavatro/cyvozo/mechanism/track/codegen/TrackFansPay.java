/*
 * Payload for fans_pay, a Click log that is not sent in real time and carries no path info; enter
 * defaults to empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    点击提单
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "fans_pay", md_etype = LogType.Click)
public class TrackFansPay implements ProguardKeep {

    public String enter = "";
}

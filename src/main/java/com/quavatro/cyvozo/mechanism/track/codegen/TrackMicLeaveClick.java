/*
 * Click event sent when a user leaves the mic, carrying one page-type flag.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 用户点击下麦
 */
@Track(md_eid = "leave_mic_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMicLeaveClick implements ProguardKeep {
    /**
     * An unset field reads 0, the in-room value.
     */
    public int type;// (0:房间内，1：个人页）

}

/*
 * Declares the hall_square_portrait Click event, sent without path info and not in real time,
 * carrying three fields that all default to empty strings.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 点击广场头像/个人信息
 */
@Track(
        md_eid = "hall_square_portrait",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHallSquarePortrait implements ProguardKeep {

    public String feed_id = "";//广场id
    public String feed_uid = "";//广场uid
    public String token = "";//广场流token

}

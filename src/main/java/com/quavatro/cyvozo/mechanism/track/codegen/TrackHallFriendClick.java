/*
 * Declares the hall_friend_click Click event, sent without path info and not in real time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 好友页各个入口
 */
@Track(
        md_eid = "hall_friend_click",
        md_etype = LogType.Click,
        isCarryPathInfo = false,
        isRealTime = false
)
public class TrackHallFriendClick implements ProguardKeep {

    /**
     * Defaults to empty, so an unset tab key reads as an empty string.
     */
    public String tab_key = "";

}

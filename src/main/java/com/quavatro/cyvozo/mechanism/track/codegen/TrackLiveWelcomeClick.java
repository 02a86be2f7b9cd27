/*
 * Declares the payload of the live_welcome_click click event; its @Track settings mark it as not
 * real-time and without path info.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * live_welcome_click
 * <p>
 * 直播间 进房欢迎点击
 */
@Track(md_eid = "live_welcome_click", md_etype = LogType.Click, isRealTime = false, isCarryPathInfo = false)
public class TrackLiveWelcomeClick implements ProguardKeep {
    /**
     * show_id and live_id are kept apart, so both must be filled.
     */
    public String show_id = "";
    public String live_id = "";
}

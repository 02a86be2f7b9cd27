/*
 * Payload of the live_sound Click event, not real-time; it carries only live_id, which stays an
 * empty string until assigned.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

//混音插件点击
@Track(md_eid = "live_sound", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveSound implements ProguardKeep {


    public String live_id = "";

}

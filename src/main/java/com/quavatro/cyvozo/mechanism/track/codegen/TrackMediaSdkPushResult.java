/*
 * Describes the media_sdk_push_result event as a real-time Quality log carrying one key string and
 * one value string, both empty until set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

@Track(md_eid = "media_sdk_push_result", md_etype = LogType.Quality, isRealTime = true, isCarryPathInfo = false)
public class TrackMediaSdkPushResult implements ProguardKeep {
    public String key = "";
    public String value = "";
}

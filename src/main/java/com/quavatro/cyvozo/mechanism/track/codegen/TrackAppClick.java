/*
 * Payload for the app_click event, a Batch log with isRealTime set and no path info; xpath,
 * screen_name and key_id each default to an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    app内点击事件
 */
@Track(isCarryPathInfo = false, isRealTime = true, md_eid = "app_click", md_etype = LogType.Batch)
public class TrackAppClick implements ProguardKeep {

    public String xpath = "";
    public String screen_name = "";
    public String key_id = "";
}

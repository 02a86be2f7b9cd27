/*
 * Payload of the live_social_info Visit event, not real-time; its one field, obj_id, defaults to
 * an empty string.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 个人资料页
 */
@Track(md_eid = "live_social_info", md_etype = LogType.Visit,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveSocialInfo implements ProguardKeep {

    public String obj_id = "";
}

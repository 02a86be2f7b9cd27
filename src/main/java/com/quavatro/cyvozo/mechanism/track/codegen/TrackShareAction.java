/*
 * Declares the payload of the share_action event; its @Track settings mark it as not real-time.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * Action event share_action, fields start empty and stay empty unless set.
 */
@Track(isRealTime = false, md_eid = "share_action", md_etype = LogType.Action)
public class TrackShareAction implements ProguardKeep {
    /**
     * Every field is a string, so the caller must format values such as timestamp as text.
     */
    public String method = "";
    public String type = "";
    public String stage = "";
    public String obj_id = "";
    public String obj_uid = "";
    /**
     * The sharer's role, as set by the caller.
     */
    public String role = "";
    public String timestamp = "";
    public String platform = "";
}

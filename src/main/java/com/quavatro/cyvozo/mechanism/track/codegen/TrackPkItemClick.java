/*
 * Payload for the non-real-time Click event pk_item_click, with a type and a live id, both null
 * until set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * pk btn一栏事件
 */
@Track(isRealTime = false, md_eid = "pk_item_click", md_etype = LogType.Click)
public class TrackPkItemClick implements ProguardKeep {
    public String type;
    public String live_id;
}

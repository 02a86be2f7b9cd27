/*
 * Event class for secret_pic_order_click, typed Visit and not real-time, holding three int fields:
 * to_uid, pic_id and click_type, each defaulting to 0.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "secret_pic_order_click",
        md_etype = LogType.Visit)
public class TrackChatSecretPicOrderClick implements ProguardKeep {

    public int to_uid;
    public int pic_id;
    public int click_type;

}

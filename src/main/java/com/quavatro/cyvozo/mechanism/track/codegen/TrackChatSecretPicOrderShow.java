/*
 * Event class for secret_pic_order_show, typed Visit and not real-time, holding int to_uid and
 * pic_id, both 0 unless set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "secret_pic_order_show",
        md_etype = LogType.Visit)
public class TrackChatSecretPicOrderShow implements ProguardKeep {

    public int to_uid;
    public int pic_id;

}

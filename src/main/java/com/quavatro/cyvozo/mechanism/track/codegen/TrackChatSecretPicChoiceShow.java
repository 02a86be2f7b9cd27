/*
 * Event class for secret_pic_choice, typed Visit and not real-time, with one int field to_uid
 * defaulting to 0.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "secret_pic_choice",
        md_etype = LogType.Visit)
public class TrackChatSecretPicChoiceShow implements ProguardKeep {

    public int to_uid;

}

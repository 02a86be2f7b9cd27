/*
 * Event class for adorable_chat_click, typed Click and not real-time in @Track; its one field,
 * uid, has no default.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        isRealTime = false,
        md_eid = "adorable_chat_click",
        md_etype = LogType.Click)
public class TrackAdorableChatClick implements ProguardKeep {

    public String uid;

}

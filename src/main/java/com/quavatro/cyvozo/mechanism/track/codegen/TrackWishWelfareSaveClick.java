/*
 * Payload for the non-real-time click event wish_welfare_save_click; pos is a String, so the
 * listed position codes must be passed as text such as "1".
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

@Track(
        md_eid = "wish_welfare_save_click",
        md_etype = LogType.Click,
        isRealTime = false
)
/**
 * desc: 礼物面板福利按钮点击数
 */
public class TrackWishWelfareSaveClick implements ProguardKeep {


    /**
     * 1： Gift_list
     * 2:Bottom_icon
     */
    public String pos;
}

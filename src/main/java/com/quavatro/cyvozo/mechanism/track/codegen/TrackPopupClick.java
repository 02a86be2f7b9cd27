/*
 * Payload for the non-real-time Click event popup_click, naming the popup and the item position.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *新用户转化
 */
@Track(isRealTime = false, md_eid = "popup_click", md_etype = LogType.Click)
public class TrackPopupClick implements ProguardKeep {
    /**
     * Both ints default to 0 when unset.
     */
    public int popup_id; //弹窗id
    public int pos; //第几条
}

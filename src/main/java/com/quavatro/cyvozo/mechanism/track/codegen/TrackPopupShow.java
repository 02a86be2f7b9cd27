/*
 * Payload for the non-real-time Visit event popup_show, naming the popup and the item position.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *新用户转化
 */
@Track(isRealTime = false, md_eid = "popup_show", md_etype = LogType.Visit)
public class TrackPopupShow implements ProguardKeep {
    public int popup_id; //弹窗id
    /**
     * 0 when not assigned.
     */
    public int pos; //第几条
}

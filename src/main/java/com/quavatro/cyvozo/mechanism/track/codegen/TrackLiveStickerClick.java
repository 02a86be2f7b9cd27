/*
 * Payload of the live_sticker_click Click event, not real-time; live_id, live_uid and sticker_id
 * default to empty strings until assigned.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 动态贴纸点击
 */
@Track(md_eid = "live_sticker_click", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveStickerClick implements ProguardKeep {

    public String live_id = "";
    public String live_uid = "";
    public String sticker_id = "";
}

/*
 * Payload of the live_sticker_save_click Click event, not real-time and without path info; it
 * holds only live_id and live_uid, both initially empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * save_click  动态贴纸的save按钮点击
 */
@Track(md_eid = "live_sticker_save_click", md_etype = LogType.Click,isCarryPathInfo = false,isRealTime = false)
public class TrackLiveStickerSaveClick implements ProguardKeep {

    public String live_id = "";
    public String live_uid = "";

}

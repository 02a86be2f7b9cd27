package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播间内接受到礼物赠送量(数量，浓度)
 * 
 */
@Track(md_eid = "live_progress_gift_receive_click", md_etype = LogType.Click, isRealTime = false)
public class TrackLiveProgressGiftReceiveClick implements ProguardKeep {

}

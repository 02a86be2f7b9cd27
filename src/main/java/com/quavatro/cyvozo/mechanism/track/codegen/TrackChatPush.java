package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    到聊天页
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "chat_push", md_etype = LogType.Visit)
public class TrackChatPush implements ProguardKeep {

}

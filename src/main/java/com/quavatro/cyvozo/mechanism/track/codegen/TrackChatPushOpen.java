package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 描述:    到聊天页卡片点击
 */
@Track(isCarryPathInfo = false, isRealTime = false, md_eid = "chat_push_open", md_etype = LogType.Click)
public class TrackChatPushOpen implements ProguardKeep {

}

package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 直播间内消息之预约入口点击量 （无论入口是消息顶部/列表tab/或者消息快捷键）
 */
@Track(md_eid = "msg_order_center_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMsgOrderCenterClick implements ProguardKeep {
}

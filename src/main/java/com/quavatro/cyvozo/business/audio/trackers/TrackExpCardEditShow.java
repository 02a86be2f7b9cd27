package com.quavatro.cyvozo.business.audio.trackers;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.LogType;
import com.quavatro.inke.base.track.Track;

/**
 * 发私信，点击创建体验卡埋点事件
 */
@Track(md_eid = "star_exp_card_edit_show", md_etype = LogType.Action, isRealTime = false)
public class TrackExpCardEditShow implements ProguardKeep {
}

/*
 * Click event for quick match, carrying where the click came from, the position and the page type.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 互动交友点击
 */
@Track(md_eid = "quickmatch_click", md_etype = LogType.Click, isRealTime = false)
public class TrackMatchPartnerClick implements ProguardKeep {
    /**
     * Ranges from 0 to 3; an unset field reads 0 and so looks like the personal card.
     */
    public int from;// 点击时所处地方([0:房间内个人卡片 1:房间内麦位列表 2:房间内顶部头像3:个人页])

    public int tid;// 位置序号(1,2,3,...)

    public int type;// (p:房间内，1：个人页）
}

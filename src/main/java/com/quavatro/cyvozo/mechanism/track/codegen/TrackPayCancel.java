/*
 * Payload for the non-real-time Click event pay_cancel, with level, entry point and type as text
 * codes.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 取消按钮点击
 */
@Track(isRealTime = false, md_eid = "pay_cancel", md_etype = LogType.Click)
public class TrackPayCancel implements ProguardKeep {
    public String level; // 钻石等级
    public String enter; // 入口（1是单个开通页，2是对比页，3是上方购买按钮，4是购票下方购买按钮）
    /**
     * All three fields are null until set.
     */
    public String type; // 钻石类型（1是钻石，2是紫钻，3红钻）
}

/*
 * Payload for the non-real-time Click event pay_confirm; it has the same three fields as the
 * pay_cancel payload, but they start empty instead of null.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * android购票页点击购买
 */
@Track(isRealTime = false, md_eid = "pay_confirm", md_etype = LogType.Click)
public class TrackPayConfirm implements ProguardKeep {
    public String level = ""; // 钻石等级
    public String enter = ""; // 入口（1是单个开通页，2是对比页，3是上方购买按钮，4是购票下方购买按钮）
    public String type = ""; // 钻石类型（1是钻石，2是紫钻，3红钻）

}

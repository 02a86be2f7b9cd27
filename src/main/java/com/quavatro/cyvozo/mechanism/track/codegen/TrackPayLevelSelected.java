/*
 * Payload for the non-real-time Click event pay_level_selected, sent with the chosen level, entry
 * point and type, each an empty string until set.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * android购票页选择钻石等级
 */
@Track(isRealTime = false, md_eid = "pay_level_selected", md_etype = LogType.Click)
public class TrackPayLevelSelected implements ProguardKeep {
    public String level = ""; //选择的钻石等级
    public String enter = ""; //入口（1是单个开通页，2是对比页，3是上方购买按钮，4是购票下方购买按钮）
    public String type = ""; //钻石类型（1是钻石，2是紫钻，3红钻）

}

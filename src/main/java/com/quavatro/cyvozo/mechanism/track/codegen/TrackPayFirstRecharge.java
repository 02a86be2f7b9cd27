/*
 * Payload for the non-real-time Click event pay_first_recharge, recording entry point, stage and
 * type as String codes that start empty.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 * 首冲
 */
@Track(isRealTime = false, md_eid = "pay_first_recharge", md_etype = LogType.Click)
public class TrackPayFirstRecharge implements ProguardKeep {
    public String enter = ""; //入口（1是单个开通页，2是对比页，3是上方购买按钮，4是购票下方购买按钮）
    /**
     * For example, "1" marks the first-recharge page itself.
     */
    public String stage = ""; //阶段（1是首冲页，2是微信支付浮层，3是支付宝支付浮层，4是微信支付结果页，5是支付宝支付了结果页）
    public String type = ""; //首冲类型（1是钻石，2是紫钻，3红钻）

}

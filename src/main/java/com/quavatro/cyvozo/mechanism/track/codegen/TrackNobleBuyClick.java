/*
 * Payload for the non-real-time Click event noble_buy_click, carrying the noble level and how the
 * purchase was made.
 */
package com.quavatro.cyvozo.mechanism.track.codegen;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.inke.base.track.Track;
import com.quavatro.inke.base.track.LogType;

/**
 *贵族特权购买点击
 */
@Track(isRealTime = false, md_eid = "noble_buy_click", md_etype = LogType.Click)
public class TrackNobleBuyClick implements ProguardKeep {
    public String noble_level; //贵族等级
    /**
     * Held as a String, so the codes go out as text such as "3".
     */
    public String buy_type; // 购买方式 (1是购买位，2续费当前贵族详情弹窗，3升级贵族详情弹窗，4续费贵族权限页，5升级贵族权限页)
}

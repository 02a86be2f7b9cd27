/*
 * Defines one string constant key, with no methods or state.
 */
package com.quavatro.cyvozo.mechanism.ttf;

public class TTFConfigKey {
    /** 首页时间Key */
    public static final String USER_FEED_HEAD = "feed_user_home_time_ttf";
}

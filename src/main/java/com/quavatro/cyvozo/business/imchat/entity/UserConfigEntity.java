package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * The user's chat settings (user_config answer): who may greet the user (receive_range) and
 * whether greets are reminded (remind, 1 = on). Each part and value may be absent.
 */
public class UserConfigEntity implements ProguardKeep {
    public GreetSetting receive_range;
    public GreetSetting remind;

    public static class GreetSetting implements ProguardKeep {
        public Integer greet;
    }
}

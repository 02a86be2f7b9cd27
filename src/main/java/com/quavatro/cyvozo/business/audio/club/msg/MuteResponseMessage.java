package com.quavatro.cyvozo.business.audio.club.msg;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * The answer to a mute request: the user it applies to and the mute state now in force (1 muted).
 */
public class MuteResponseMessage implements ProguardKeep {
    public int userid;
    public int mute;
}

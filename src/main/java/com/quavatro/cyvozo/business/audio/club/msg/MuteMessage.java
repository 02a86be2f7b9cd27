package com.quavatro.cyvozo.business.audio.club.msg;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * A mute notice: the user it is about (op_uid) and the mute state (1 muted, 0 not).
 */
public class MuteMessage implements ProguardKeep {
    public int op_uid;
    public int mute;
}

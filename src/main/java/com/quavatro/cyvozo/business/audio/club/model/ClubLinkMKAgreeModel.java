package com.quavatro.cyvozo.business.audio.club.model;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * An agreed mic request or invitation: the link version it belongs to and the slot given.
 */
public class ClubLinkMKAgreeModel implements ProguardKeep {
    public long version;
    public int slt;
}

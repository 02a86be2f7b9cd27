package com.quavatro.cyvozo.business.audio.club.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * One entry of a link message's "seats": the displayed seat (dis_slt) and the value the seat
 * lookups return for it (self); 0 when nothing is set.
 */
public class LinkSeatModel implements ProguardKeep {
    public int dis_slt;
    public int self;
}

/*
 * Serializable pair of a type string and an integer limit. The fixed serialVersionUID keeps Java
 * from computing a new one whenever the class is recompiled, and toString prints both fields.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import java.io.Serializable;

public class RoomFreqModel implements Serializable {
    private static final long serialVersionUID = 1;
    public int lmt;
    public String tp;

    public String toString() {
        return "RoomFreqModel [tp=" + this.tp + ", lmt=" + this.lmt + "]";
    }
}

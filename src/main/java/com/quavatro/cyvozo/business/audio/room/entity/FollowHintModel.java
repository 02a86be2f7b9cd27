/*
 * Serializable holder of a delay time, a tip text and a type code.
 */
package com.quavatro.cyvozo.business.audio.room.entity;

import java.io.Serializable;

public class FollowHintModel implements Serializable {
    public int delayTime;
    public String tip;
    public int type;
}

/*
 * A Serializable pair of key and name strings with no behavior.
 */
package com.quavatro.cyvozo.business.audio.club.entity;

import java.io.Serializable;

public class FriendStepsModel implements Serializable {
    public String key;
    public String name;
}

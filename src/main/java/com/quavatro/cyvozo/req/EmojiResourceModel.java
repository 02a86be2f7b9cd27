package com.quavatro.cyvozo.req;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * One emoji on the wall: its id and type (sent back when it is picked), name and picture.
 */
public class EmojiResourceModel implements ProguardKeep {
    public int id;
    public int type;
    public String name;
    public String pic;
}

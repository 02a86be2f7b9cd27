package com.quavatro.cyvozo.common.widget.emoji.model;

import java.io.Serializable;

/**
 * One emoji of the emoji panel; the panel's delete key is an Emojicon with isDelete set.
 */
public class Emojicon implements Serializable {

    public boolean isDelete;
    private String emoji;

    public Emojicon() {
    }

    public static Emojicon fromCodePoint(int codePoint) {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = new String(Character.toChars(codePoint));
        return emojicon;
    }

    public static Emojicon fromChar(char ch) {
        Emojicon emojicon = new Emojicon();
        emojicon.emoji = Character.toString(ch);
        return emojicon;
    }

    public String getEmoji() {
        return emoji;
    }
}

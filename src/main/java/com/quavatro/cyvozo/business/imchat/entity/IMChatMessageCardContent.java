package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * A card message with a title and a text.
 */
public class IMChatMessageCardContent implements ProguardKeep {
    public String title;
    public String text;
}

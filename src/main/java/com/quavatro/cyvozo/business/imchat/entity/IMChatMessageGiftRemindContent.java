package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * The gift reminder shown in a conversation.
 */
public class IMChatMessageGiftRemindContent implements ProguardKeep {
    public String content;
}

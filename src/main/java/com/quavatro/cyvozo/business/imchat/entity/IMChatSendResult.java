package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * Answer of the message send: the stored message's ids.
 */
public class IMChatSendResult implements ProguardKeep {
    public IMChatSendEntity msg;
}

package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * Answer of the message send: the stored message's ids, and refresh = 1 when the server asks the
 * client to fetch the conversation again.
 */
public class IMChatSendResult implements ProguardKeep {
    public IMChatSendEntity msg;
    public int refresh;
}

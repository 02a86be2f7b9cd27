package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

import java.util.List;

/**
 * Answer of the message fetch: one page of messages and the msgid to ask the next older page from.
 */
public class IMChatMessageResult implements ProguardKeep {
    public List<IMChatMessageAidEntity> msgs;
    public long next_msgid;
}

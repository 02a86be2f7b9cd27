/*
 * Holds an audio message's read value and its extra content on top of MessageBody.
 */
package com.quavatro.cyvozo.business.imchat.entity.body;

import chat.message.detail.MessageExtra;

public class AudioMessageBody extends MessageBody {
    
    public int read;
    
    public MessageExtra content;
}

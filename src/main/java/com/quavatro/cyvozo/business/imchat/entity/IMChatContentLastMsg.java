package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;

/**
 * The last message of a conversation, shown under the contact in the lists.
 */
public class IMChatContentLastMsg implements ProguardKeep {
    public IMChatContent content;
    public int type;
    public int status;
    public int is_sender;
    public int create_time;
    public int delete_flag;
}

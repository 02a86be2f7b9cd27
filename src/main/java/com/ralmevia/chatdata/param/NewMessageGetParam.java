package com.ralmevia.chatdata.param;

import com.ralmevia.chatdata.entity.ChatContact;
import com.ralmevia.chatdata.entity.IChatMessage;

/**
 * Request for the messages of one peer that are newer than those in memory.
 */
public class NewMessageGetParam {
    public int peer_id;
    public String contact_user;
    public ChatContact chat_contact;
    public IChatMessage lastChaMsg;
}

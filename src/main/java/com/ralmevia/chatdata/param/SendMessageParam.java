package com.ralmevia.chatdata.param;

import com.ralmevia.chatdata.entity.ChatContact;

/**
 * One message to store and send: the peer, the local sequence id, the message type and its JSON
 * content, with the peer's user JSON for the contact row.
 */
public class SendMessageParam {
    public int peer_id;
    public long seq_id;
    public int type;
    public String content;
    public String contact_user;
    public ChatContact chat_contact;
}

package com.ralmevia.chatdata.param;

import com.ralmevia.chatdata.entity.ChatContact;

/**
 * A failed message to send again, found by peer_id, msg_id and seq_id; new_seq_id is the sequence
 * id of the new copy.
 */
public class SendMessageAgainParam {
    public int peer_id;
    public long msg_id;
    public long seq_id;
    public long new_seq_id;
    public String contact_user;
    public ChatContact chat_contact;
}

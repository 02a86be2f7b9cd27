package com.quavatro.cyvozo.business.imchat.entity;

import com.quavatro.cyvozo.base.utils.ProguardKeep;
import com.quavatro.cyvozo.common.plugin.model.UserModel;

/**
 * One conversation as the server sends it (contact list answers); IMChatContactEntity.setValue
 * copies it into the stored form.
 */
public class IMChatContactAidEntity implements ProguardKeep {
    public int peer_id;
    public long last_msg_id;
    public int unread_count;
    public long version_id;
    public long update_time;
    public int contact_type;
    public IMChatContentLastMsg last_msg;
    public UserModel contact_user;
    public int del_status;
    public int unread_gift_count;
    public long sort_key;
    public int top_weight;
}
